/*
 * A ViewPager that, during each gesture, tells its parent whether it may intercept touches, based
 * on how far the finger has moved from the press point stored in x and y; the pager's own paging
 * is left to the base class.
 */
package cn.fenrilio.android.widget.advert;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * @Description: 广告轮播内嵌ViewPager
 * 说明：根据滑动方向决定是否允许父控件拦截touch事件
 * 
 */

public class InsideViewPager extends ViewPager {
	// 记录按下位置
	private float x;
	private float y;
	
	public InsideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InsideViewPager(Context context) {
		super(context);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		ViewParent mViewParent = getParent();
		int action = ev.getAction();
		float nowX;
		float nowY;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// 不允许父控件拦截
			x = ev.getX();
			y = ev.getY();
			mViewParent.requestDisallowInterceptTouchEvent(true);
			break;
			// 允许父控件拦截事件
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mViewParent.requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_MOVE:
			// Sideways distance is tested first, so it wins: a press at (100, 50) followed by a
			// move to (112, 70) gives 12 > 10, and the parent stays blocked.
			nowX = ev.getX();
			nowY = ev.getY();
			// 判断，如果横向移动大于某阀值，则不允许父控件拦截
			if (Math.abs(nowX - x) > 10) {
				mViewParent.requestDisallowInterceptTouchEvent(true);
			} else {
				// 判断，如果纵向移动大于某阀值，则允许父控件拦截
				if (Math.abs(nowY - y) > 10) {
					mViewParent.requestDisallowInterceptTouchEvent(false);
				}
			}
			break;
		}
		// Runs for every action, including ones the switch ignores.
		return super.dispatchTouchEvent(ev);
	}
}

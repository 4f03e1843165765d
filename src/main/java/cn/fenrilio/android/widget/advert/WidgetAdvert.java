/*
 * An abstract carousel that inflates a pager and a row of indicator lights. On each call to show,
 * it asks the subclass for one page view per item, adds a matching light, installs a fresh adapter
 * and starts a Handler loop that moves one page every 3000 ms, bouncing between the first and last
 * pages instead of wrapping. The loop and the page-change callback share currentPosition, so
 * swipes and automatic moves both update the lights and the point where the loop continues.
 * Attaching to a window restarts the loop, and detaching stops it.
 */
package cn.fenrilio.android.widget.advert;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.android_custom_widget_master.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 广告轮播控件
 * 
 */

public abstract class WidgetAdvert<T> extends RelativeLayout implements OnPageChangeListener {
	
	private ViewPager viewPaper;
	/** 当前选中索引 */
	private int currentPosition;
	/** 指示灯布局 */
	private LinearLayout linearLayout;
	
	/** 当前轮播广告栏点击接口 */
	private OnAdvertItemClickListener<T> onAdvertItemClickListener;
	/** 程序下次延迟时间 */
	private final int DELAYED = 3000;
	/** 轮播广告视图集合  */
	private List<View> views = new ArrayList<View>();
	/** 轮播消息处理 */
	@SuppressLint("HandlerLeak")
	private Handler handler;
	

	public WidgetAdvert(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		initLintener();
	}
	
	/**
	 * 初始化控件
	 * @Title: initView
	 */
	private void initView(){
		// The inflated layout must contain both ids looked up below; otherwise findViewById
		// returns null and later calls on these fields throw.
		LayoutInflater.from(getContext()).inflate(R.layout.widget_advert, this);
		viewPaper = (ViewPager)findViewById(R.id.advert_view_pager);
		linearLayout = (LinearLayout)findViewById(R.id.advert_indicator_light);
	}
	
	/**
	 * 添加监听
	 * @Title: initLintener
	 */
	private void initLintener(){
		// viewpaper变化监听事件
		viewPaper.setOnPageChangeListener(this);
	}
	
	/**
	 * @Title: show 
	 * @Description: 加载控件 
	 * @param advertItems
	 */
	public void show(List<T> advertItems){
		// 清空之前数据集: a new list, as the old adapter still removes its own pages from it
		views = new ArrayList<View>();
		linearLayout.removeAllViews();
		// 清除控件默认背景
		viewPaper.setBackgroundDrawable(null);
		// Pages and lights are built in the same order, so page i pairs with light i; each page
		// gets the listener set at this moment, so set it before calling show.
		for (T item : advertItems) {
			// 设置VIEW
			views.add(createitem(item,onAdvertItemClickListener));
			// 设置指示灯
			linearLayout.addView(createLight());
		}
		// The adapter keeps a reference to this list, so its page count follows views.
		viewPaper.setAdapter(new ViewPagerAdapter(views));
		// 默认选中第一张
		setLightSelected(0);
		play();
	}
	
	/**
	 * 创建指标灯
	 * @Title: createLight
	 * @return ImageView
	 */
	public ImageView createLight(){
		// 指定等信息设置
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Equal weight shares the row's spare space evenly among the lights; their images are
		// applied later by setLightSelected as backgrounds.
		layoutParams.weight = 1.0f;
		ImageView imageView = new ImageView(getContext());
		imageView.setLayoutParams(layoutParams);
		return imageView;
	}
	
	/**
	 * ViewPaper的adapter
	 *
	 */
	class ViewPagerAdapter extends PagerAdapter{

		private List<View> views;
		
		public ViewPagerAdapter(List<View> views) {
			this.views = views;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are built once in show, so destroying only detaches the view; instantiateItem
			// later re-adds the same object.
			container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position),0);
			return views.get(position);
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The identity check works because instantiateItem returns the page view itself as the
			// key.
			return view == object;
		}
	}
	
	/**
	 * 轮播设置
	 * @Title: play
	 */
	private void play(){
		// Stop the previous loop first, so a second show does not advance the pages twice.
		if(null != handler){
			handler.removeCallbacksAndMessages(null);
		}
		// 开启轮播效果
		handler = new Handler(){
			/** 轮播方向标志 */
			private boolean direction;
			// Captured when the handler is built at the end of show, so it matches the list just
			// shown.
			final int size = views.size();
			public void handleMessage(Message msg) {
				// With size 3 and a start at 0, the pages go 0, 1, 2, 1, 0, 1; direction starts
				// false, so a first tick that finds a middle page moves backward.
				if(currentPosition == 0){
					direction = true;
				}else if(currentPosition == size-1){
					direction = false;
				}
				if(direction){
					currentPosition++;
				}else{
					currentPosition--;
				}
				viewPaper.setCurrentItem(currentPosition);
				// Each message posts the next one, so the loop runs every 3000 ms while the view is
				// attached to a window.
				sendEmptyMessageDelayed(0, DELAYED);

			};
		};
		// 开启轮询
		handler.sendEmptyMessageDelayed(0, DELAYED);
	}

	/**
	 * 指示灯选中状态
	 * @Title: setLightSelected
	 * @param position
	 */
	private void setLightSelected(int position){
		// Also moves the loop's starting point, since the handler reads currentPosition.
		currentPosition = position;
		// 清空之前点选中状态
		for (int i = 0; i < linearLayout.getChildCount(); i++) {
			linearLayout.getChildAt(i).setBackgroundResource(R.drawable.advert_indicator_light_off);
		}
		// getChildAt returns null for an index past the last light, for example position 0 after
		// an empty list, which leaves every light off.
		if(linearLayout.getChildAt(position) != null){
			linearLayout.getChildAt(position).setBackgroundResource(R.drawable.advert_indicator_light_on);
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Called for swipes and for the handler's setCurrentItem alike, so the lights track both.
		setLightSelected(position);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// handler is null until show has run, so attaching earlier starts nothing; clearing first
		// leaves only one pending tick.
		if(null != handler){
			handler.removeCallbacksAndMessages(null);
			handler.sendEmptyMessageDelayed(0, DELAYED);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if(null != handler){
			// Stops the self-posting loop so it does not keep changing pages while the view is off
			// the window.
			handler.removeCallbacksAndMessages(null);
		}
		super.onDetachedFromWindow();
	}
	
	/**
	 * 重写该方法，返回当前item
	 * @Title: createitem
	 * @param advertItem
	 * @param onAdvertItemClickListener
	 * @return View
	 */
	public abstract View createitem(T advertItem,OnAdvertItemClickListener<T> onAdvertItemClickListener);
	
	/**
	 * Only pages built by later show calls receive this listener.
	 */
	public void setOnAdvertItemClickListener(OnAdvertItemClickListener<T> onAdvertItemClickListener) {
		this.onAdvertItemClickListener = onAdvertItemClickListener;
	}
	
	/**
	 * 广告项点击监听
	 *
	 */
	public interface OnAdvertItemClickListener<T>{
		void onAdvertItemClick(T advertItem);
	}
}

/*
 * An abstract carousel with fixed-size dot lights and a title line. show stops any running loop,
 * asks the subclass for a page view and a title per item, adds one dot for each, installs a fresh
 * adapter, selects the first page and then posts the first tick. play only builds the Handler, so
 * show must send the first message after calling it. Page selection, by swipe or by the loop,
 * updates currentPosition, the title and the dots together.
 */
package cn.fenrilio.android.widget.advert;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 广告轮播控件（圆点指示器与标题）
 * 
 */

public abstract class WidgetAdvertRoundness<T> extends RelativeLayout implements OnPageChangeListener {
	
	/**
	 * InsideViewPager lets the parent take vertical drags that start on the carousel.
	 */
	private InsideViewPager viewPaper;
	/** 当前选中索引 */
	private int currentPosition;
	/** 指示灯布局 */
	private LinearLayout linearLayout;
	/** 当前广告标题 */
	private TextView advert_title;
	
	/** 当前轮播广告栏点击接口 */
	private OnAdvertItemClickListener<T> onAdvertItemClickListener;
	/** 程序下次延迟时间 */
	private final int DELAYED = 3000;
	/** 轮播广告视图集合  */
	private List<View> views = new ArrayList<View>();
	/** 轮播消息处理 */
	private Handler handler;
	/** 标题s */
	private String[] titles;
	

	public WidgetAdvertRoundness(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		initLintener();
	}
	
	/**
	 * 初始化控件
	 * @Title: initView
	 */
	private void initView(){
		LayoutInflater.from(getContext()).inflate(R.layout.widget_advert_roundness, this);
		// The view under this id in the layout must be an InsideViewPager, or this cast throws
		// ClassCastException.
		viewPaper = (InsideViewPager)findViewById(R.id.advert_round_view_pager);
		linearLayout = (LinearLayout)findViewById(R.id.advert_round_indicator_light);
		advert_title = (TextView)findViewById(R.id.advert_title);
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
		if(null != handler){
			handler.removeCallbacksAndMessages(null);
			// Cleared so that no tick from the previous list can run against the new pages before
			// play builds a new handler.
			handler = null;
		}
		// 清空之前数据集: a new list, as the old adapter still removes its own pages from it
		views = new ArrayList<View>();
		linearLayout.removeAllViews();
		// Sized to the item count; titles[i], views i and light i all describe item i.
		titles = new String[advertItems.size()];
		// 清除控件默认背景
		viewPaper.setBackgroundDrawable(null);
		for (int i = 0 ; i < advertItems.size() ; i++) {
			// 获取当前纪录
			T item = advertItems.get(i);
			// 设置VIEW
			views.add(createitem(item,onAdvertItemClickListener));
			// 设置指示灯
			linearLayout.addView(createLight());
			// 设置标题参数
			titles[i] = createItemTitle(item);
		}
		// The adapter reads this same list, so its page count is views.size().
		viewPaper.setAdapter(new ViewPagerAdapter(views));
		// 默认选中第一张
		setLightSelected(0);
		// 创建轮播Handler
		play();
		// 开启轮询
		handler.sendEmptyMessageDelayed(0, DELAYED);
	}
	
	/**
	 * 创建指标灯
	 * @Title: createLight
	 * @return ImageView
	 */
	public ImageView createLight(){
		// 指定等信息设置
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// 设置指标灯大小以及肩距
		layoutParams.height = 11;
		// These LayoutParams values are raw pixels, so the dots are 11 by 11 px with 10 px after
		// each one, including the last, whatever the screen density.
		layoutParams.width = 11;
		layoutParams.rightMargin = 10;
		ImageView imageView = new ImageView(getContext());
		imageView.setLayoutParams(layoutParams);
		// 返回当前指标
		return imageView;
	}
	
	/**
	 * 轮播设置
	 * @Title: play
	 */
	private void play(){
		// 开启轮播效果
		handler = new Handler(){
			/** 轮播方向标志 */
			private boolean direction;
			// Fixed when show calls play, after views has been filled.
			final int size = views.size();
			public void handleMessage(Message msg) {
				// Bounces between the ends: with size 4 and a start at 0, the pages run 0, 1, 2,
				// 3, 2, 1, 0, 1; a tick that finds a middle page with direction still false moves
				// back first.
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
				// Each tick posts the next one, so the loop runs until its messages are removed on
				// detach or on the next show.
				sendEmptyMessageDelayed(0, DELAYED);

			};
		};
	}

	/**
	 * 指示灯选中状态
	 * @Title: setLightSelected
	 * @param position
	 */
	private void setLightSelected(int position){
		// The handler also reads currentPosition, so a swipe changes where the loop continues; a
		// position beyond titles shows no text.
		currentPosition = position;
		// 设置标题
		advert_title.setText(position < titles.length ? titles[position] : null);
		// 清空之前点选中状态
		for (int i = 0; i < linearLayout.getChildCount(); i++) {
			linearLayout.getChildAt(i).setBackgroundResource(R.drawable.advert_indicator_circle_no);
		}
		// 设置选中
		if(linearLayout.getChildAt(position) != null){
			// getChildAt returns null past the last dot, so an out-of-range position leaves all
			// dots unselected.
			linearLayout.getChildAt(position).setBackgroundResource(R.drawable.advert_indicator_circle_sel);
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
		// Fires for both swipes and the loop's setCurrentItem, keeping the title and dots in step
		// with the page.
		setLightSelected(position);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the loop only if show has already run; removing first leaves exactly one
		// pending tick.
		if(null != handler){
			handler.removeCallbacksAndMessages(null);
			handler.sendEmptyMessageDelayed(0, DELAYED);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if(null != handler){
			// Stops the self-posting loop while the widget is off the window; onAttachedToWindow
			// resumes it.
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
	 * 重写该方法，获取广告title
	 * @Title: createItemTitle
	 * @param advertItem
	 * @return String
	 */
	public abstract String createItemTitle(T advertItem);
	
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
			return view == object;
		}
	}
	
	/**
	 * 设置当前页处理监听事件
	 * @param onAdvertItemClickListener
	 */
	public void setOnAdvertItemClickListener(OnAdvertItemClickListener<T> onAdvertItemClickListener) {
		// Each page gets the listener that was current when show built it, so later changes reach
		// only pages from later show calls.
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

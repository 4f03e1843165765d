/*
 * Runs an auto-advancing image carousel in the advert layout, with a title line and a dot per
 * image. setImageResources builds one ImageView and one dot per URL, sets the adapter, selects
 * page 0 and starts the timer. The timer task re-posts itself every 3 s until pushImageCycle
 * removes it or the view detaches. Page changes, whether made by the timer or by a swipe, update
 * the dots and title through selectPage.
 */
package com.telratia.groupbuying.Base.Views;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenrilio.android.widget.advert.InsideViewPager;

import com.nordavik.groupbuying.R;

import java.util.ArrayList;

/**
 * 轮播图控件
 * 	使用广告控件的布局（InsideViewPager、标题、圆点指示），每 3 秒循环翻到下一张；
 * 	图片由 ImageCycleViewListener.displayImage 加载
 */
public class BannerView extends RelativeLayout {

	/** 轮播间隔 */
	private static final int DELAYED = 3000;

	private InsideViewPager viewPager = null;
	private LinearLayout indicatorLayout = null;
	private TextView titleView = null;

	private ArrayList<String> names = null;

	/**
	 * Created when the view is constructed, so it posts cycleTask to that thread's looper,
	 * normally the main thread.
	 */
	private Handler handler = new Handler();
	private Runnable cycleTask = new Runnable() {
		@Override
		public void run() {
			// With 3 pages and the current item at 2, (2 + 1) % 3 returns to page 0. With 0 or 1
			// pages nothing moves, but the task keeps rescheduling itself.
			int count = viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
			if (count > 1) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
			}
			// The task re-posts itself, so one post keeps the cycle going until removeCallbacks is
			// called.
			handler.postDelayed(this, DELAYED);
		}
	};

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_advert_roundness, this);
		viewPager = (InsideViewPager) findViewById(R.id.advert_round_view_pager);
		indicatorLayout = (LinearLayout) findViewById(R.id.advert_round_indicator_light);
		titleView = (TextView) findViewById(R.id.advert_title);
		// Timer advances and user swipes both land here, keeping the dots and title in step with
		// the shown page.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectPage(position);
			}
		});
	}

	/**
	 * 设置图片地址与标题（按下标对应，标题可少于图片）并开始轮播
	 */
	public void setImageResources(ArrayList<String> urls, ArrayList<String> names, final ImageCycleViewListener listener) {
		this.names = names;
		ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
		indicatorLayout.removeAllViews();
		// At density 2.0 the dots are 16 px square with an 8 px left margin.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < urls.size(); i++) {
			final int position = i;
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onImageClick(position, v);
				}
			});
			// listener must be non-null; images load and clicks report through it, and the click
			// reports this image's index.
			listener.displayImage(urls.get(i), imageView);
			imageViews.add(imageView);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.leftMargin = size / 2;
			View light = new View(getContext());
			light.setLayoutParams(params);
			indicatorLayout.addView(light);
		}
		// A new adapter replaces the old pages, and the indicator dots were cleared above, so
		// repeated calls do not stack views.
		viewPager.setAdapter(new BannerAdapter(imageViews));
		// Called explicitly because setting an adapter does not fire onPageSelected for the first
		// page.
		selectPage(0);
		startImageCycle();
	}

	/**
	 * 开始（或重新开始）轮播
	 */
	public void startImageCycle() {
		// Removing first keeps a single chain of posts; two chains would make pages advance twice
		// per interval.
		handler.removeCallbacks(cycleTask);
		handler.postDelayed(cycleTask, DELAYED);
	}

	/**
	 * 暂停轮播
	 */
	public void pushImageCycle() {
		handler.removeCallbacks(cycleTask);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the self-posting task once the view leaves the window.
		pushImageCycle();
	}

	private void selectPage(int position) {
		for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
			indicatorLayout.getChildAt(i).setBackgroundResource(i == position ? R.drawable.advert_indicator_circle_sel : R.drawable.advert_indicator_circle_no);
		}
		// Titles can be fewer than images; pages beyond the end of names, or a null list, show an
		// empty title.
		titleView.setText(names != null && position < names.size() ? names.get(position) : "");
	}

	/**
	 * Holds the ImageViews built by setImageResources and adds the same instance back each time a
	 * page is instantiated.
	 */
	private static class BannerAdapter extends PagerAdapter {
		private ArrayList<ImageView> imageViews = null;

		public BannerAdapter(ArrayList<ImageView> imageViews) {
			this.imageViews = imageViews;
		}

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page view is reused rather than recreated, so destroyItem must remove it before
			// it can be added again.
			container.addView(imageViews.get(position));
			return imageViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * 轮播图回调：加载图片与点击
	 */
	public interface ImageCycleViewListener {
		void displayImage(String imageURL, ImageView imageView);

		void onImageClick(int position, View imageView);
	}
}

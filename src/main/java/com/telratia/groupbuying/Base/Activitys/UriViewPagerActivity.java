/*
 * Lets the user swipe through network images whose URLs come in the "pics" intent extra. Each page
 * builds its own ImageView and loads it through the ImageLoader singleton, which MyApplication
 * initializes. A missing extra leaves the list empty, so the pager shows no pages.
 */
package com.telratia.groupbuying.Base.Activitys;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordavik.groupbuying.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;

import java.util.ArrayList;

/**
 * 网络图片浏览
 * 	extra "pics"：图片地址列表，左右滑动查看
 */
public class UriViewPagerActivity extends BaseActivity {

	private ArrayList<String> pics = new ArrayList<String>();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_pager);

		// The extra must be a serialized ArrayList of URL strings; the cast is unchecked.
		ArrayList<String> extra = (ArrayList<String>) getIntent().getSerializableExtra("pics");
		if (extra != null) {
			pics = extra;
		}
		ViewPager view_pager = (ViewPager) findViewById(R.id.view_pager);
		view_pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pics.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Identity works because instantiateItem returns the page view itself as its key.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// A fresh ImageView is built each time a page is instantiated. The view is removed
				// again in destroyItem, so only the pages the pager keeps alive hold image views.
				ImageView imageView = new ImageView(UriViewPagerActivity.this);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// The default options show ic_empty while loading or for an empty URL, show
				// ic_error on failure, and cache in memory and on disk.
				ImageLoader.getInstance().displayImage(pics.get(position), imageView, ImageLoaderUtil.getPoints());
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// The object is the ImageView returned by instantiateItem.
				container.removeView((View) object);
			}
		});
	}
}

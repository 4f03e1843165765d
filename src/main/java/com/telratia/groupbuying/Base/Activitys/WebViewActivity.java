/*
 * Web page activity that reads the page address from the launching intent under WEB_URL and
 * reports resume and pause to Umeng analytics. The page-finished hook from CustomWebActivity hides
 * the progress indicator.
 */
package com.telratia.groupbuying.Base.Activitys;

import android.content.Context;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

/**
 * 网页展示页面
 */
public class WebViewActivity extends CustomWebActivity {
	
	public static final String WEB_URL = "WEB_URL";
	public static final String WEB_TITLE = "WEB_TITLE";
	
	private Context context = this;
	private String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initInfo();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Each onResume is paired with onPause below, so the analytics session covers the time the
		// page is in the foreground.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void initView() {
		bindExit();
	}
	
	private void initInfo() {
		// Null when the intent has no WEB_URL extra.
		this.url = getIntent().getStringExtra(WEB_URL);
		getIntent().getStringExtra( WEB_TITLE );
	}
	
	@Override
	protected void OnLoadFinish() {
		goneProgress();
	}
	
}

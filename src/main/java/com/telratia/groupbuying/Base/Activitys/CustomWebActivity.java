/*
 * Shows a web page in a WebView, with the page title and URL taken from intent extras keyed by
 * WebViewActivity's constants. Links load in the same WebView, load errors switch to a bundled
 * error page, and each finished page calls the OnLoadFinish hook for subclasses.
 */
package com.telratia.groupbuying.Base.Activitys;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.nordavik.groupbuying.R;

/**
 * 网页展示基类
 * 	显示 WEB_TITLE 为标题，加载 WEB_URL；加载完成时调用 OnLoadFinish()
 */
public class CustomWebActivity extends BaseActivity {

	private WebView webView = null;
	private ProgressBar progressBar = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_webview);
		progressBar = (ProgressBar) findViewById(R.id.activity_webview_progress);
		webView = (WebView) findViewById(R.id.activity_webview);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// The client is set before the first loadUrl so that the initial load and all later links
		// go through these callbacks.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView
				// instead of handing the URL to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// This also fires for the bundled error page, so OnLoadFinish runs after a failed
				// load too.
				OnLoadFinish();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				view.loadUrl("file:///android_asset/android_app/error.html");
			}
		});
		setHeadName(getIntent().getStringExtra(WebViewActivity.WEB_TITLE));
		webView.loadUrl(getIntent().getStringExtra(WebViewActivity.WEB_URL));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy so the WebView's resources are released only when the
		// activity is finishing.
		webView.destroy();
	}

	/**
	 * 隐藏加载进度
	 */
	protected void goneProgress() {
		// Nothing in this class hides the bar by itself; it stays visible until this is called.
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * 网页加载完成，子类重写
	 */
	protected void OnLoadFinish() {
	}
}

/*
 * Shows a web page whose address and title arrive as intent extras, and lets pages from the app's
 * own server or bundled assets open a social share panel through a JavaScript bridge. jumpTo packs
 * the extras, and init reads them, builds the views, enables JavaScript and loads the page. A
 * WebViewClient keeps every link inside this view and, before each load, decides again whether the
 * bridge is exposed. HtmlObject.share sets up Sina, WeChat, WeChat Moments, QQ and QZone handlers
 * on the controller taken from ShareUtil, then opens the share panel.
 */
package com.telratia.groupbuying.Base.Activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Singleton.Constants;
import com.telratia.groupbuying.Base.Utilitys.ShareUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

/*
 *@Description 展示传入链接的网页，并支持网页内调用分享
 */
public class WebViewUrlActivity extends BaseActivity {
	
	/**
	 * Set to this activity in onCreate; the share code casts it back to Activity for the QQ
	 * handlers.
	 */
	private Context context = null;   
	private String url = null; 
	private String title = null;
	private WebView webView = null;
	private ProgressBar progressBar_webView = null;
	private TextView window_head_name = null;	
	private ShareUtil shareUtil = null;
	/**
	 * Controller from ShareUtil; HtmlObject.share configures it on every call.
	 */
	private UMSocialService mController = null;
	
	
	/**
	 * Returns true only when startActivity did not throw; any exception is swallowed and gives
	 * false. init reads the "url" and "title" extras set here.
	 */
	public static boolean jumpTo( Context form, String url, String shopName ) {
		boolean ret = false;
		try {
			Intent intent = new Intent();
			intent.setClass( form, WebViewUrlActivity.class );
			intent.putExtra("url", url);
			intent.putExtra("title", shopName);
			form.startActivity(intent);
			ret = true;
		}
		catch( Exception ex ) {
		}
		return ret;
	}

	@Override
	@JavascriptInterface
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_webview_url);
		context = this;
		
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void dismissProgressDialog() {
		super.dismissProgressDialog();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// webView is assigned in init, so this relies on onCreate having completed.
		webView.destroy();
	}

	@SuppressLint({ "JavascriptInterface", "NewApi", "SetJavaScriptEnabled" })
	@JavascriptInterface
	void init() {
		bindExit();
		
		Intent receivedIntent = getIntent();					
		this.url = receivedIntent.getStringExtra("url");
		this.title = receivedIntent.getStringExtra("title");
		
		shareUtil = new ShareUtil(context);
		mController = shareUtil.getmController();
		
		window_head_name = (TextView)findViewById(R.id.window_head_name);
		window_head_name.setText(title);

		progressBar_webView = (ProgressBar) findViewById(R.id.progressBar_webView);
		// Shown only here; onPageFinished hides it, and nothing in this class shows it again for
		// later pages.
		progressBar_webView.setVisibility(View.VISIBLE);
		
		webView = (WebView) findViewById(R.id.webview_list_show);
		webView.setWebChromeClient(new WebChromeClient());
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setJavaScriptEnabled(true);
		
		webView.loadUrl(url);		
		bindHtmlObject(webView, url);
		
		// Returning true consumes the long press, so the WebView's own long-press handling does
		// not run.
		webView.setOnLongClickListener( new View.OnLongClickListener() {
			
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });		
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The bridge is added or removed before loading, so the decision matches the page
				// about to open.
				bindHtmlObject(view, url);
				view.loadUrl(url);
				// True tells the WebView the app handled the link, which it has by loading it in
				// this same view.
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs for every finished page, including the error page.
				progressBar_webView.setVisibility(View.GONE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Replaces the failed page with the bundled error page.
				view.loadUrl("file:///android_asset/android_app/error.html");
			}
		});  

	}
	
	/** Only the app's own pages, from its server or its assets, get the share bridge. */
	private void bindHtmlObject(WebView view, String url) {
		// Constants.BASE_URL must carry a scheme, because getScheme() on it is dereferenced below.
		Uri own = Uri.parse(Constants.BASE_URL);
		// String.valueOf turns a null url into "null"; that parses with no scheme, fails both
		// tests and removes the bridge.
		Uri page = Uri.parse(String.valueOf(url));
		if (page.toString().startsWith("file:///android_asset/")
				|| (own.getScheme().equals(page.getScheme()) && own.getEncodedAuthority().equals(page.getEncodedAuthority()))) {
			// Page script reaches the methods below as nlHtmlObj.share(...) and
			// nlHtmlObj.showToast(...).
			view.addJavascriptInterface(new HtmlObject(), "nlHtmlObj");
		} else {
			view.removeJavascriptInterface("nlHtmlObj");
		}
	}

	/**
	 * Sends an HTTP HEAD request and returns its status code, or -1 if the request throws
	 * IOException.
	 */
	private int getRespStatus(String url){
		int status = -1;
		try {
			HttpHead request = new HttpHead(url); 
			HttpClient httpClient = new DefaultHttpClient();  
			HttpResponse resp = httpClient.execute(request);  
			status = resp.getStatusLine().getStatusCode();
		} catch (IOException e) {  
		}
		return status;
	}
	
	private final class HtmlObject{	
		@JavascriptInterface  
		public void showToast(String msg) {  
			Toast.makeText(WebViewUrlActivity.this, msg, Toast.LENGTH_LONG).show();  
		}

		@JavascriptInterface  
		public void share( String url, String title, String content) {  
			try {
				
				// Both callbacks are empty, so share results are not acted on.
				SocializeListeners.SnsPostListener snsListener = new SocializeListeners.SnsPostListener() {  
					@Override  
					public void onStart() {  

					}  

					@Override  
					public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {  
						if (platform == SHARE_MEDIA.SINA) {
						}
					}
				};  

				//添加新浪
				SinaSsoHandler sinaSsoHandler = new SinaSsoHandler();
				sinaSsoHandler.setTargetUrl( url ); 
				// Sina is registered as the config's SSO handler, while the other platforms
				// register through addToSocialSDK.
				mController.getConfig().setSsoHandler(sinaSsoHandler);

				//添加微信
				UMWXHandler wxHandler = new UMWXHandler(context,shareUtil.WX_APP_ID,shareUtil.WX_APP_KEY);
				wxHandler.setTargetUrl(url);

				wxHandler.setTitle(title);
				wxHandler.addToSocialSDK();

				//添加微信朋友圈
				UMWXHandler wxCircleHandler = new UMWXHandler(context,shareUtil.WX_APP_ID,shareUtil.WX_APP_KEY);
				// Same keys as the handler above; setToCircle(true) makes this one post to WeChat
				// Moments.
				wxCircleHandler.setToCircle(true);
				wxCircleHandler.setTargetUrl(url);
				wxCircleHandler.setTitle(title);
				wxCircleHandler.addToSocialSDK();

				//添加qq
				UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) context,shareUtil.QQ_APP_ID,shareUtil.QQ_APP_KEY);
				qqSsoHandler.setTargetUrl(url);
				qqSsoHandler.setTitle(title);
				qqSsoHandler.addToSocialSDK();

				//添加空间 
				QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity) context,shareUtil.QQ_APP_ID,shareUtil.QQ_APP_KEY);
				qZoneSsoHandler.setTargetUrl(url);
				qZoneSsoHandler.addToSocialSDK();


				mController.getConfig().closeToast();
				// Sets the order of platforms shown in the share panel.
				mController.getConfig().setPlatformOrder(SHARE_MEDIA.SINA,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE);
				mController.getConfig().removePlatform(SHARE_MEDIA.TENCENT);
				mController.setShareContent(content);
				// Every share uses the bundled logo image, whatever page made the call.
				mController.setShareImage(new UMImage(context, R.drawable.logo180));
				mController.setAppWebSite(SHARE_MEDIA.WEIXIN, url);
				mController.openShare(WebViewUrlActivity.this, snsListener);	
			} catch (Exception e) {
				// Any exception thrown while configuring or opening the share panel ends here with
				// a long toast.
				Toast.makeText(context, "分享过程出现异常...", Toast.LENGTH_LONG).show();
			}
		}
	}

}

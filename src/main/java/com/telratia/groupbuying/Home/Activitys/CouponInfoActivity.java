/*
 * Shows one coupon. It reads a CouponInfo from the "info" extra, fills the name, price and
 * end-time fields and the header, and loads the coupon's url into a JavaScript-enabled WebView.
 * Pull-to-refresh re-fetches the coupon by cid and sends the answer through the same updateView
 * path. Page views are reported to MobclickAgent on resume and pause.
 */
package com.telratia.groupbuying.Home.Activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Activitys.BaseActivity;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponse;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponseCallback;
import com.telratia.groupbuying.Home.Adapters.CouponInfo;
import com.telratia.groupbuying.Home.ServerInteraction.HomeServerInteraction;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class CouponInfoActivity extends BaseActivity {

    private TextView item_shop_event_info_name, item_shop_event_info_price, item_shop_event_info_end_time;
    private PtrClassicFrameLayout scrollViewRefresh = null;
    private WebView webView = null;
    private ProgressBar progressBar_webView = null;
    /**
     * The application context, set in onCreate and used for server error toasts.
     */
    private Context context = null;
    private String title = null;
    /**
     * Set only inside updateView; if the launch extra was missing it stays null and a refresh
     * sends a null cid.
     */
    private String cid = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_coupon_info);
        // The context is assigned before init and setData so later callbacks can use it.
        context = getApplicationContext();
        init();
        setListener();
        setData();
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
        // Releases the WebView's resources when the activity ends.
        webView.destroy();
    }

    void init() {
        //绑定返回键
        bindExit();
        webView = (WebView) findViewById(R.id.webview_list_show);
        progressBar_webView = (ProgressBar) findViewById(R.id.progressBar_webView);
        item_shop_event_info_name = (TextView) findViewById(R.id.item_coupon_info_name);
        item_shop_event_info_price = (TextView) findViewById(R.id.item_coupon_info_price);
        item_shop_event_info_end_time = (TextView) findViewById(R.id.item_coupon_info_end_time);

        scrollViewRefresh = (PtrClassicFrameLayout) findViewById(R.id.coupon_info_scroll_view_refresh);

        webView.getSettings().setJavaScriptEnabled(true);

        // Returning true consumes every long press, so the WebView's default long-press handling
        // never runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // Shown once before the first load and hidden by onPageFinished; later loads (refresh,
        // link clicks) do not show it again.
        progressBar_webView.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new WebViewClient() {
            /**
             * 点击超链接  在原来页面打开下一个超链接
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps every clicked link inside this WebView instead of handing it to another
                // app.
                view.loadUrl(url);
                return true;
            }

            /**
             * 此方法在页面加载结束时调用。
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar_webView.setVisibility(View.GONE);
            }

            /**
             * 页面开始加载时调用
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            /**
             * 接收http请求错误
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any load error replaces the page with the bundled asset error page.
                view.loadUrl("file:///android_asset/android_app/error.html");
            }
        });
    }

    private void setListener() {
        scrollViewRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(false);
            }
        });
    }

    /**
     * The coupon travels under the "info" key that setData reads; the result is false when
     * starting the activity throws.
     */
    public static boolean jumpTo(Context context, CouponInfo info) {
        boolean ret = false;
        try {
            Intent intent = new Intent();
            intent.setClass(context, CouponInfoActivity.class);
            intent.putExtra("info", info);
            context.startActivity(intent);
            ret = true;
        } catch (Exception e) {
        }
        return ret;
    }

    void updateView(CouponInfo info) {
        // A null coupon changes nothing; otherwise cid and title are stored for later refreshes
        // and the url is reloaded each time.
        if (info != null) {
            title = info.c_name;
            cid = info.cid;
            setHeadName(title);

            item_shop_event_info_name.setText(info.c_name);
            item_shop_event_info_end_time.setText(info.end_time);
            item_shop_event_info_price.setText(info.c_price);

            webView.loadUrl(info.url);
        }
    }

    void setData() {
        CouponInfo info = (CouponInfo) getIntent().getSerializableExtra("info");
        // Any exception from updateView on the initial data is swallowed, leaving the screen
        // unfilled.
        try {
            updateView(info);
        } catch (Exception e) {}
    }

    void loadData(boolean showDialog) {
        HomeServerInteraction.shareInstance().couponInfo(cid, new ServerResponseCallback() {
            @Override
            public void onResponse(ServerResponse response) {
                // The refresh indicator is stopped before the result is checked, so it ends on
                // failure too.
                if (scrollViewRefresh != null) {
                    scrollViewRefresh.refreshComplete();
                }

                if (response.success()) {
                    CouponInfo info = (CouponInfo) response.info;
                    updateView(info);
                } else {
                    response.toastError(context);
                }
            }
        });
    }
}

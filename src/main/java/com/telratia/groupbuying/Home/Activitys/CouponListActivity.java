/*
 * Shows a pull-to-refresh list of coupons for the currently selected city, loaded from the server
 * in pages keyed by each item's sort_id. onCreate sets up the views, the adapter and the
 * listeners, and initInfo starts the first refresh. A pull-down runs loadNewData, which asks for
 * items newer than the first one shown and inserts them at the front. The pull-up callback runs
 * loadMoreData, which asks for items older than the last one shown and appends them. Tapping a row
 * opens CouponInfoActivity for that item, and the header title comes from a static field that
 * jumpTo sets before launching.
 */
package com.telratia.groupbuying.Home.Activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.trinea.android.common.util.ScreenUtils;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Activitys.BaseActivity;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponse;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponseCallback;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.Base.Utilitys.SharedPreferencesUtil;
import com.telratia.groupbuying.Home.Adapters.CouponInfo;
import com.telratia.groupbuying.Home.Adapters.CouponListAdapter;
import com.telratia.groupbuying.Home.Adapters.CouponListInfo;
import com.telratia.groupbuying.Home.ServerInteraction.HomeServerInteraction;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;

public class CouponListActivity extends BaseActivity 
			implements PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener,
			AdapterView.OnItemClickListener{
	
    /**
     * Static, so all instances share it; each jumpTo call overwrites it before starting the
     * activity, and the most recent call decides the header text.
     */
    private static String couponTitle = "商家优惠";
	    
    private PullToRefreshListView pullToRefreshListView = null;
    private ListView listView = null;
    private CouponListAdapter adapter = null;
    /**
     * Assigned when the activity object is built, so it is the activity itself and can be used for
     * dialogs, toasts and starting activities.
     */
    private Context context = this;
    /**
     * Backing list given to the adapter at creation; it starts empty, so the first load falls back
     * to the default ">0" filter.
     */
    private ArrayList<CouponInfo> list = new ArrayList<CouponInfo>();

	    
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_home_coupon);
	        // initView must run before initInfo, because initInfo calls methods on listView and
	        // pullToRefreshListView and both are null until initView finds them.
	        initView();
	        initInfo();
	        initListener();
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
	    
	    
	    private void initView(){
	        pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.list_reftesh_listview);
	        // The inner ListView receives the divider, the adapter and the item-click listener;
	        // the wrapper only handles the refresh gestures.
	        listView = pullToRefreshListView.getRefreshableView();
	    }
	    
	    SharedPreferencesUtil sharedPreferencesUtil;
	    private void initInfo(){
	    	
	        bindExit();
	        setHeadName(couponTitle);

	        sharedPreferencesUtil=new SharedPreferencesUtil(context);
	        
	        listView.setDivider(new ColorDrawable(Color.rgb(239, 239, 239))); 
	        // Converts 1 dp to pixels, so the divider stays one density-independent pixel thick at
	        // any screen density.
	        listView.setDividerHeight((int)ScreenUtils.dpToPx(context, 1)); 
	        
	        pullToRefreshListView.setScrollLoadEnabled(true);
	        // Pull-load is turned off and nothing here turns it back on, so the isPullLoadEnabled
	        // checks in both loaders' onStart never show the progress dialog.
	        pullToRefreshListView.setPullLoadEnabled(false);
	        adapter = new CouponListAdapter(
	                context, list);
	        
	        listView.setAdapter(adapter);
	        setLastUpdateTime();
	        // Starts a refresh in code, so the list fills on entry without the user having to
	        // pull.
	        pullToRefreshListView.doPullRefreshing(true, 100L);
	    }
	    
	    
	    private void initListener(){
	        pullToRefreshListView.setOnRefreshListener(this);
	        listView.setOnItemClickListener(this);
	    }
	    
	    
	
	    /**
	     * Only the header's left image is handled, and it closes the screen; clicks from any other
	     * view id do nothing.
	     */
	    public void onClick(View v) {
	        switch(v.getId()){
	            case R.id.window_head_left_image:{
	                finish();
	                break;
	            }
	        }
	    }
	    
	    
	    /**
	     * Returns false when building the intent or starting the activity throws; the static title
	     * is set first, even if the launch then fails.
	     */
	    public static boolean jumpTo(Context context , String title){
	        boolean ret = false;
	        try{
	        	couponTitle=title;
	            Intent intent=new Intent();
	            intent.setClass(context, CouponListActivity.class);
	            intent.putExtra("title", title);
	            context.startActivity(intent);
	            ret = true;
	        }
	        catch(Exception e){
	            
	        }
	        return ret;
	    }
	    
	
	    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	        loadNewData(false);
	    }
	    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	        loadMoreData(false);
	    }
	    
	    private void setLastUpdateTime(){
	    	// Stamps the current local time; it is only called from initInfo, so later loads leave
	    	// the label unchanged.
	    	pullToRefreshListView.setLastUpdatedLabel(new Date().toLocaleString());
	    }
	    
	
	    public void onItemClick(AdapterView<?> parent, View view, int position,
	            long id) {
	        CouponInfo info = (CouponInfo)adapter.getItem(position);
	        CouponInfoActivity.jumpTo(context, info);
	    }
	    
	 
	    
	    void loadNewData(final boolean showDialog){
	        // With an empty list, ">0" asks for every item whose sort_id is above zero.
	        String sortId = ">0";
	        String city = "" + DataManager.shareInstance().selectedCity().city_id;
	        
	        CouponInfo first = adapter.firstItem();
	        if(first != null){
	            // Example: if the first item shown has sort_id 120, the filter becomes ">120" and
	            // only newer items are requested.
	            sortId = ">" + first.sort_id;
	        }    
	        HomeServerInteraction.shareInstance().couponListInfo(city,sortId, new ServerResponseCallback(){
	            public void onStart() {
	                if(showDialog && pullToRefreshListView.isPullLoadEnabled()){
	                    showProgressDialog(context, "正在加载...");
	                }
	            }
	            public void onFinish() {
	                dismissProgressDialog();
	                // Stops both the pull-down and the pull-up indicators, because this shared
	                // callback does not know which gesture started the request.
	                pullToRefreshListView.onPullDownRefreshComplete();
	                pullToRefreshListView.onPullUpRefreshComplete();
	            }
	            
	            public boolean onResult(String content) {
	                return false;
	            }
	            
	            public void onResponse(ServerResponse response){
	                if(response.success()){
	                	CouponListInfo info = (CouponListInfo)response.info;
	                	// Redraws only when frontInsert returns true, so a response that adds
	                	// nothing skips notifyDataSetChanged.
	                	if(adapter.frontInsert(info.l)){
                            adapter.notifyDataSetChanged();
                        }
	                } else {
	                    // On failure the error is shown as a toast and the list stays as it was.
	                    response.toastError(context);
	                }
	            }
	        });
	    }
	    
	    
/**
 * Fetches items older than the last item shown and adds them at the back, for example "<57" when
 * the last item has sort_id 57.
 */
void loadMoreData(boolean showDialog){
        
        String sortId = "<0";
        String city = "" + DataManager.shareInstance().selectedCity().city_id;
        CouponInfo last = adapter.lastItem();
        if(last != null){
            sortId = "<" + last.sort_id;
        } 
        HomeServerInteraction.shareInstance().couponListInfo(city,sortId, new ServerResponseCallback() {
            public void onStart() {
            	if(showDialog && pullToRefreshListView.isPullLoadEnabled()){
                    showProgressDialog(context, "正在加载...");
                }
            }
            public void onFinish() {
            	 dismissProgressDialog();
                 pullToRefreshListView.onPullDownRefreshComplete();
                 pullToRefreshListView.onPullUpRefreshComplete();
            }
            
            public boolean onResult(String content) {
                return false;
            }
            
            public void onResponse(ServerResponse response){
                if(response.success()){
                	CouponListInfo info = (CouponListInfo)response.info;
                	// Older items go to the back; the redraw again depends on backInsert returning
                	// true.
                	if(adapter.backInsert(info.l)){
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A failed page leaves the list as it was, and onFinish still stops both
                    // indicators.
                    response.toastError(context);
                }
            }
        });
    }
	    
	
	    
	   

}

/*
 * Shows the details of one group-buy deal, identified by a gid that arrives either as a bare
 * string extra or inside a GroupInfo extra. onCreate finds the views, reads the extras, registers
 * the listeners and then calls loadData with a dialog; a pull-to-refresh calls loadData again
 * without one. A successful load stores groupEntity, reveals the share and collect buttons,
 * broadcasts the new sell count and passes the entity to the header, the group section and the
 * floating buy bar. share and collect both work on the stored groupEntity. collect sends users who
 * are not logged in to LoginActivity; otherwise it updates the icon and the is_collect flag and
 * broadcasts the new state. Activity results are handed to the social SDK's SSO handler so that
 * sharing logins can finish.
 */
package com.telratia.groupbuying.Home.Activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Activitys.BaseActivity;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponse;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponseCallback;
import com.telratia.groupbuying.Base.Singleton.BroadcastAction;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.Base.Utilitys.ShareUtil;
import com.telratia.groupbuying.Home.Models.GroupDetailEntity;
import com.telratia.groupbuying.Home.Models.GroupInfo;
import com.telratia.groupbuying.Home.ServerInteraction.HomeServerInteraction;
import com.telratia.groupbuying.Home.Views.DetailBuyBarLayout;
import com.telratia.groupbuying.Home.Views.DetailHeaderLayout;
import com.telratia.groupbuying.Home.Views.GroupDetailLayout;
import com.telratia.groupbuying.Home.Views.MyScrollView;
import com.telratia.groupbuying.Mine.Activitys.LoginActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class GroupDetailActivity extends BaseActivity {
        
	/**
	 * Extra key that jumpTo(Context, GroupInfo) writes and initInfo reads back with
	 * getSerializableExtra.
	 */
	public static String GROUP_INFO = "GROUP_INFO";
    public static String GID = "GID";
    
      
    private Context context = this;
    private GroupInfo info = null;
    /**
     * Null until the first successful load, so share, update and updateCollect depend on a load
     * having finished.
     */
    private GroupDetailEntity groupEntity = null;
    /**
     * Taken from the GID extra if one is present, otherwise from the GroupInfo extra's gid; it
     * stays null if neither extra is present.
     */
    private String gid = null;
    
    private DetailBuyBarLayout detail_float_buy_bar = null;    
    private PtrClassicFrameLayout scrollViewRefresh = null;
    private MyScrollView detail_scroll_view = null;
    private DetailHeaderLayout detail_header_layout = null;
    private GroupDetailLayout detail_group_layout = null;
        
    private ShareUtil shareUtil = null;
    private UMSocialService mController = null;
    
    /**
     * Returns false when the launch throws; the GroupInfo travels as a Serializable extra.
     */
    public static boolean jumpTo(Context context , GroupInfo info){
        boolean ret = false;
        try{
            Intent intent=new Intent();
            intent.setClass(context, GroupDetailActivity.class);
            intent.putExtra(GROUP_INFO, info);
            context.startActivity(intent);
            ret = true;
        }
        catch(Exception e){
            
        }
        return ret;
    }
    
    /**
     * Launches with only a gid, so initInfo leaves info null and the whole page comes from the
     * server.
     */
    public static boolean jumpTo(Context context , String gid){
        boolean ret = false;
        try{
            Intent intent=new Intent();
            intent.setClass(context, GroupDetailActivity.class);
            intent.putExtra(GID, gid);
            context.startActivity(intent);
            ret = true;
        }
        catch(Exception e){
            
        }
        return ret;
    }
        
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_home_group_detail);
        
        initViews();
        initInfo();
        setListener();
        loadData(true);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Passes the result to the social SDK handler registered for this request code, so a
        // single-sign-on step started from share can finish; mController is set in initInfo before
        // any result can arrive.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
        if(ssoHandler != null){
           ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
    
    private void initViews(){
        scrollViewRefresh = (PtrClassicFrameLayout) this.findViewById(R.id.detail_scroll_view_refresh);
        detail_scroll_view = (MyScrollView)this.findViewById(R.id.detail_scroll_view);
        detail_header_layout = (DetailHeaderLayout)this.findViewById(R.id.detail_header_layout);
        detail_group_layout = (GroupDetailLayout)this.findViewById(R.id.detail_group_layout);
        detail_float_buy_bar = (DetailBuyBarLayout)this.findViewById(R.id.detail_float_buy_bar);

        // The content sections start hidden, before any detail has loaded.
        detail_header_layout.setVisibility(View.GONE);
        detail_group_layout.setVisibility(View.GONE);
        
        // The share and collect buttons stay hidden until a load succeeds, because both act on
        // groupEntity.
        this.setRightImage1Hide(true);
        this.setRightImage2Hide(true);
    }
    
    private void initInfo(){
        bindExit();
        setHeadName("团购详情");
        
        info = (GroupInfo)this.getIntent().getSerializableExtra(GROUP_INFO);
        gid = this.getIntent().getStringExtra(GID);
        // Example: launched with only a GroupInfo whose gid is "88", the GID extra is null, so gid
        // becomes "88".
        if(gid == null && info != null){
            gid = info.gid;
        }

        
        shareUtil = new ShareUtil(context);
        // The same controller that ShareUtil configures; share and onActivityResult both use it.
        mController = shareUtil.getmController();
    }
    
    private void setListener(){
        setRightImage1(R.drawable.zb_share, new View.OnClickListener() {
            public void onClick(View v) {
                share();
            }
        });
        
        setRightImage2(R.drawable.add_collect, new View.OnClickListener() {
            public void onClick(View v) {
                collect();
            }
        });
        
        scrollViewRefresh.setPtrHandler(new PtrHandler() {
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows the pull gesture to start a refresh only when the library's default check
                // says the content can be pulled down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(false);
            }
        });
        
        detail_float_buy_bar.setAddCartListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The floating bar hands both of its buttons to the header layout, so the two buy
                // bars behave the same way.
                detail_header_layout.addCart();
            }
        });
        detail_float_buy_bar.setBuyListener(new View.OnClickListener() {
            public void onClick(View v) {
                detail_header_layout.buy();
            }
        });
        // Show the floating buy bar once the header's own buy bar scrolls out of view
        detail_scroll_view.setOnScrollListener(new MyScrollView.OnScrollListener() {
            public void onScroll(int scrollY) {
                // Example: if buyBarTop returns 600, a scrollY of 600 or more shows the floating
                // bar and 599 hides it.
                if(scrollY >= detail_header_layout.buyBarTop()){
                    detail_float_buy_bar.setVisibility(View.VISIBLE);
                } else {
                    detail_float_buy_bar.setVisibility(View.GONE);
                }
            }
        });
    }
    
    private void sendSellNumUpdate(){
    	// Sends nothing before a detail has loaded, since both extras come from the detail.
    	if(groupEntity != null && groupEntity.getDetail() != null){
            Intent intent = new Intent(); 
            intent.setAction(BroadcastAction.ACTION_SELL_NUM_UPDATE);  
            intent.putExtra("gid", groupEntity.getDetail().gid);
            intent.putExtra("sell_num", groupEntity.getDetail().sell_num);
            // Uses broadcastManager from BaseActivity; the receivers pick this up by
            // ACTION_SELL_NUM_UPDATE.
            broadcastManager.sendBroadcast(intent);

    	}
    }
    
    private void loadData(boolean showDialog){
    	String uid = null;
    	// uid is sent only for a logged-in user; otherwise the request goes out with a null uid.
    	if(DataManager.shareInstance().isLogin()){
    		uid = DataManager.shareInstance().getUID();
    	}
        if(showDialog){
            // The dialog is shown before the request starts and onFinish dismisses it; a pull
            // refresh passes false because its own header already shows progress.
            showProgressDialog(context, "正在加载...");
        }
        HomeServerInteraction.shareInstance().groupDetail(gid, uid, new ServerResponseCallback(){
            public void onStart() {
                // Hides the buttons for the whole request; only update, after a successful
                // response, shows them again, so after a failed reload they stay hidden.
                GroupDetailActivity.this.setRightImage1Hide(true);
                GroupDetailActivity.this.setRightImage2Hide(true);
            }
            public void onFinish() {
                GroupDetailActivity.this.dismissProgressDialog();
                GroupDetailActivity.this.scrollViewRefresh.refreshComplete();
            }
            public boolean onResult(String content) {
                return false;
            }
            public void onResponse(ServerResponse response) {
                if(response.success()){
                    groupEntity = (GroupDetailEntity)response.info;
                    // update runs first so that the buttons appear and the collect icon matches
                    // the server state; if groupEntity is null, the exception is swallowed inside
                    // update.
                    update();
                    sendSellNumUpdate();
                    detail_header_layout.update(groupEntity);
                    detail_group_layout.update(groupEntity);
                    // Only the buy-bar price is guarded here; the header and group layouts get the
                    // entity even when it or its detail is null.
                    if(groupEntity != null && groupEntity.getDetail() != null){
                        detail_float_buy_bar.updatePrice(groupEntity.getDetail().now_price, groupEntity.getDetail().before_price);
                    }
                }  else {
                    response.toastError(context);
                }
            }
        });
    }
    
    private void update(){
        try{
        	this.setRightImage1Hide(false);
            this.setRightImage2Hide(false);
        	// updateCollect also writes "1" or "0" into the detail's is_collect, so the icon and
        	// the stored field stay in step.
        	if(groupEntity.isCollect()){
        		this.updateCollect(true);
        	} else {
        		this.updateCollect(false);
        	}
            
        } catch(Exception e){
            
        }
    }
    
    private void share(){
        try{            
            SocializeListeners.SnsPostListener sns = new SocializeListeners.SnsPostListener() {
                public void onStart() {}
                public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {
                    // Sina posts carry the link inside the text
                    if (share_media == SHARE_MEDIA.SINA) {
                        String content = socializeEntity.getShareContent();
                        // Runs after the post completes and appends the deal link to the posted
                        // text, then stores the combined text back on the controller.
                        content += groupEntity.getDetail().share_url;
                        mController.setShareContent(content);
                    }
                }
            };
            // If groupEntity or its detail is null, an exception is thrown here and the catch
            // block shows the error toast instead of opening the share panel.
            String share_url = groupEntity.getDetail().share_url;
            shareUtil.addSinaSSO(share_url);
            shareUtil.addWXPlatform(share_url);
            shareUtil.addQQPlatform(share_url);
            
            mController.getConfig().closeToast();
            // Sets the order of platforms in the share panel; the next line removes TENCENT from
            // it.
            mController.getConfig().setPlatformOrder(SHARE_MEDIA.SINA ,SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
            mController.getConfig().removePlatform(SHARE_MEDIA.TENCENT);
            mController.setShareContent(groupEntity.getDetail().brief);
            mController.setShareImage(new UMImage(context, groupEntity.getDetail().pic));
            // WEIXIN shares link to share_url, while the text and image come from the detail's
            // brief and pic.
            mController.setAppWebSite(SHARE_MEDIA.WEIXIN, groupEntity.getDetail().share_url);
            mController.openShare(this, sns);
        } catch(Exception e){
            Toast.makeText(context, "分享过程出现异常...", Toast.LENGTH_LONG).show();
        }
    }
    
    private void sendCollectUpdateBroadcast(){
        try{
            Intent intent = new Intent(); 
            intent.setAction(BroadcastAction.ACTION_COLLECT_UPDATE);  
            intent.putExtra("gid", groupEntity.getDetail().gid);
            // collect calls updateCollect before this method, so the broadcast carries the new
            // is_collect value.
            intent.putExtra("is_collect", groupEntity.getDetail().is_collect);
            broadcastManager.sendBroadcast(intent);
        } catch(Exception e){
            
        }
    }
    
    private void collect(){
        if(!DataManager.shareInstance().isLogin()){
            // A user who is not logged in is sent to login, and no collect request is made.
            LoginActivity.jumpTo(context, false, false);
		} else {
		    String uid = DataManager.shareInstance().getUID();
		    String ukey = DataManager.shareInstance().getUKey();
		    showProgressDialog(context, "正在处理...");
		    // Sends the gid with the type "group"; the response info is read as a Boolean giving
		    // the new collected state.
		    HomeServerInteraction.shareInstance().addCollect(uid, ukey, gid, "group", new ServerResponseCallback() {
		        public void onFinish() {
		            dismissProgressDialog();
		        }
		        public boolean onResult(String content) {
		            return false;
		        }
		        public void onResponse(ServerResponse response) {
		            if(response.success()){
                        Boolean ret = (Boolean)response.info;
                        updateCollect(ret);
                        // Comes after updateCollect so that the broadcast reads the value just
                        // stored.
                        sendCollectUpdateBroadcast();
                    } else {
                        response.toastError(context);
                    }
		        }
		    });
			
		}
    }
    
    private void updateCollect(boolean isCollect){
        if(isCollect){
            this.setRightImage2(R.drawable.add_collected);
            // The detail's is_collect is stored as the string "1" or "0", which is the format
            // sendCollectUpdateBroadcast sends out.
            groupEntity.getDetail().is_collect = "1";
        } else {
        	this.setRightImage2(R.drawable.add_collect);
        	groupEntity.getDetail().is_collect = "0";
        }
    }
}

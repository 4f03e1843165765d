/*
 * Shows the detail screen for one group-buy commodity. It is started with either a GroupInfo or a
 * bare gid, resolves the gid, fetches the detail from the server (with the uid when logged in) and
 * pushes the result into the header, detail and floating buy-bar views. The shared commodityEntity
 * is the single source for share, collect and price: attribute picks rewrite its attribute fields
 * and the bar price. The title bar's two right images trigger share and collect and are hidden
 * during each load until a successful response reveals them. Collect toggles and fresh sell counts
 * are broadcast with the gid.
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
import com.telratia.groupbuying.Home.Models.CommodityDetailEntity;
import com.telratia.groupbuying.Home.Models.GroupInfo;
import com.telratia.groupbuying.Home.ServerInteraction.HomeServerInteraction;
import com.telratia.groupbuying.Home.Views.CommodityDetailLayout;
import com.telratia.groupbuying.Home.Views.DetailBuyBarLayout;
import com.telratia.groupbuying.Home.Views.DetailHeaderLayout;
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

public class CommodityDetailActivity extends BaseActivity {

    /**
     * Intent extra keys: GROUP_INFO carries a serializable GroupInfo and GID a plain id string;
     * initInfo reads both.
     */
    public static String GROUP_INFO = "GROUP_INFO";
    public static String GID = "GID";

    /**
     * The activity itself, used for progress dialogs, the share image and error toasts.
     */
    private Context context = this;

    private GroupInfo info = null;
    /**
     * Null until the first successful detail response; share(), update(), updateCollect() and the
     * broadcasts all dereference its detail.
     */
    private CommodityDetailEntity commodityEntity = null;
    /**
     * Taken from the GID extra, else from info.gid; sent with every detail and collect request and
     * stays null if neither extra was supplied.
     */
    private String gid = null;

    private MyScrollView detail_scroll_view = null;
    private PtrClassicFrameLayout scrollViewRefresh = null;
    private DetailHeaderLayout detail_header_layout = null;
    private CommodityDetailLayout detail_commodity_layout = null;
    private DetailBuyBarLayout detail_float_buy_bar = null;

    private ShareUtil shareUtil = null;
    private UMSocialService mController = null;

    /**
     * Returns true only when startActivity did not throw; any exception is swallowed and reported
     * as false.
     */
    public static boolean jumpTo(Context context, GroupInfo info) {
        boolean ret = false;
        try {
            Intent intent = new Intent();
            intent.setClass(context, CommodityDetailActivity.class);
            intent.putExtra(GROUP_INFO, info);
            context.startActivity(intent);
            ret = true;
        } catch (Exception e) {}
        return ret;
    }

    /**
     * The screen opened this way has no GroupInfo, only the id, so everything shown comes from the
     * server load.
     */
    public static boolean jumpTo(Context context, String gid) {
        boolean ret = false;
        try {
            Intent intent = new Intent();
            intent.setClass(context, CommodityDetailActivity.class);
            intent.putExtra(GID, gid);
            context.startActivity(intent);
            ret = true;
        } catch (Exception e) {}
        return ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_commodity_detail);
        // Views must be found before initInfo hands the header its broadcast manager and before
        // setListener attaches handlers; loadData runs last because it needs the gid resolved in
        // initInfo.
        initViews();
        initInfo();
        setListener();
        // true shows a blocking progress dialog for the first load; pull-to-refresh passes false.
        loadData(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /** 使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        // Only request codes that match a configured SSO handler are forwarded; any other result
        // passes through untouched.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    private void initViews() {
        scrollViewRefresh = (PtrClassicFrameLayout) findViewById(R.id.detail_scroll_view_refresh);
        detail_header_layout = (DetailHeaderLayout) findViewById(R.id.detail_header_layout);
        detail_commodity_layout = (CommodityDetailLayout) findViewById(R.id.detail_commodity_layout);
        detail_scroll_view = (MyScrollView) findViewById(R.id.detail_scroll_view);
        detail_float_buy_bar = (DetailBuyBarLayout) findViewById(R.id.detail_float_buy_bar);
        // Both content sections start hidden, and the share and collect images stay hidden until
        // update() reveals them after a successful load.
        detail_header_layout.setVisibility(View.GONE);
        detail_commodity_layout.setVisibility(View.GONE);
        setRightImage1Hide(true);
        setRightImage2Hide(true);
    }

    private void initInfo() {
        //绑定返回键
        bindExit();
        setHeadName("商品详情");
        // broadcastManager comes from BaseActivity and is the same one used for the sell-number
        // and collect broadcasts here.
        detail_header_layout.setBroadcastManager(broadcastManager);

        info = (GroupInfo) getIntent().getSerializableExtra(GROUP_INFO);
        gid = getIntent().getStringExtra(GID);
        // When both extras are present the GID extra wins; e.g. GID "12" with info.gid "34" loads
        // "12".
        if (gid == null && info != null) {
            gid = info.gid;
        }

        shareUtil = new ShareUtil(context);
        // mController must be set before share() or onActivityResult use it, which is why initInfo
        // runs in onCreate before any listener can fire.
        mController = shareUtil.getmController();
    }

    private void setListener(){
        setRightImage1(R.drawable.zb_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        setRightImage2(R.drawable.add_collect, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collect();
            }
        });

        // A pull starts only when the content is scrolled to the top; the refresh reloads silently
        // and onFinish ends the indicator.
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

        detail_commodity_layout.setListener(new CommodityDetailLayout.CommodityDetailLayoutListener() {
            @Override
            public void onAttributeSelected(CommodityDetailEntity.AttributeInfo info) {
                if (detail_header_layout != null) {
                    detail_header_layout.setSelectedAttribute(info);
                }

                if (commodityEntity != null && commodityEntity.getDetail() != null) {
                    if (info != null) {
                        // Writing the choice into the shared detail keeps the entity in step with
                        // what the user picked; the bar then shows the attribute price against the
                        // unchanged before_price.
                        commodityEntity.getDetail().attr_id = info.ga_id;
                        commodityEntity.getDetail().attr_name = info.ga_name;
                        detail_float_buy_bar.updatePrice(info.ga_price, commodityEntity.getDetail().before_price);
                    }
                }
            }
        });

        // Both bar buttons delegate to the header layout, so the floating bar and the header share
        // one add-to-cart and buy path.
        detail_float_buy_bar.setAddCartListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detail_header_layout.addCart();
            }
        });

        detail_float_buy_bar.setBuyListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detail_header_layout.buy();
            }
        });

        detail_scroll_view.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // The floating bar appears once scrolling reaches the header's buy-bar top; e.g.
                // with buyBarTop() at 600, scrollY 599 hides it and 600 shows it.
                if (scrollY >= detail_header_layout.buyBarTop()) {
                    detail_float_buy_bar.setVisibility(View.VISIBLE);
                }
                else {
                    detail_float_buy_bar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Broadcasts the gid with its latest sell_num after each successful load; it sends nothing
     * while the entity or its detail is null.
     */
    private void sendSellNumUpdate() {
        if (commodityEntity != null && commodityEntity.getDetail() != null) {
            Intent intent = new Intent();
            intent.setAction(BroadcastAction.ACTION_SELL_NUM_UPDATE);
            intent.putExtra("gid", commodityEntity.getDetail().gid);
            intent.putExtra("sell_num", commodityEntity.getDetail().sell_num);
            broadcastManager.sendBroadcast(intent);
        }
    }

    private void loadData(boolean showDialog) {
        // Guests send a null uid; logged-in users send theirs with the gid.
        String uid = null;
        if (DataManager.shareInstance().isLogin()) {
            uid = DataManager.shareInstance().getUID();
        }

        if (showDialog) showProgressDialog(context, "正在加载...");
        HomeServerInteraction.shareInstance().commodityDetail(gid, uid, new ServerResponseCallback() {
            @Override
            public void onStart() {
                // Runs for refreshes too, so the buttons vanish during each request and reappear
                // only through update() on success; after a failure they stay hidden.
                setRightImage1Hide(true);
                setRightImage2Hide(true);
            }

            @Override
            public void onFinish() {
                // Dismissing is called even when no dialog was shown (refresh path), and
                // refreshComplete stops the pull indicator on both success and failure.
                dismissProgressDialog();
                scrollViewRefresh.refreshComplete();
            }

            @Override
            public boolean onResult(String content) {
                return false;
            }

            @Override
            public void onResponse(ServerResponse response) {
                if (response.success()) {
                    // update() runs before the views are filled, so the collect icon and
                    // is_collect are set from isCollect() first; the sell-number broadcast
                    // follows.
                    commodityEntity = (CommodityDetailEntity) response.info;
                    update();
                    sendSellNumUpdate();

                    detail_header_layout.update(commodityEntity);
                    detail_commodity_layout.update(commodityEntity);
                    // The bar starts from now_price; a later attribute pick replaces it with that
                    // attribute's price.
                    if (commodityEntity != null && commodityEntity.getDetail() != null) {
                        detail_float_buy_bar.updatePrice(commodityEntity.getDetail().now_price, commodityEntity.getDetail().before_price);
                    }
                }
                else {
                    response.toastError(context);
                }
            }
        });
    }

    /**
     * Any exception here, such as a null entity, is swallowed after the images have already been
     * made visible.
     */
    private void update() {
        try {
            setRightImage1Hide(false);
            setRightImage2Hide(false);
            if (commodityEntity.isCollect()) {
                updateCollect(true);
            }
            else {
                updateCollect(false);
            }
        } catch (Exception e) {}
    }

    private void share() {
        try {
            //设置分享监听器
            SocializeListeners.SnsPostListener sns = new SocializeListeners.SnsPostListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int statusCode, SocializeEntity socializeEntity) {
                    // Only for Sina is the share_url appended to the completed content and written
                    // back as the controller's share content.
                    if (share_media == SHARE_MEDIA.SINA) {
                        String content = socializeEntity.getShareContent();
                        content += commodityEntity.getDetail().share_url;
                        mController.setShareContent(content);
                    }
                }
            };

            // share_url, brief and pic all come from the loaded detail; without a successful load
            // the lookup throws and the catch shows the toast.
            String share_url = commodityEntity.getDetail().share_url;

            //添加新浪、微信和QQ平台
            shareUtil.addSinaSSO(share_url);
            shareUtil.addWXPlatform(share_url);
            shareUtil.addQQPlatform(share_url);
            mController.getConfig().closeToast();

            // Sets the panel order to Sina, QQ, Qzone, WeChat, WeChat moments, and drops Tencent
            // from the list.
            mController.getConfig().setPlatformOrder(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                    SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
            mController.getConfig().removePlatform(SHARE_MEDIA.TENCENT);

            //设置分享内容
            mController.setShareContent(commodityEntity.getDetail().brief);
            mController.setShareImage(new UMImage(context, commodityEntity.getDetail().pic));

            //弹出分享列表
            mController.openShare(this, sns);
        } catch (Exception e) {
            Toast.makeText(context, "分享过程出现异常...", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the gid with the is_collect string ("1" or "0") just written by updateCollect; any
     * exception is swallowed.
     */
    private void sendCollectUpdateBroadcast() {
        try {
            Intent intent = new Intent();
            intent.setAction(BroadcastAction.ACTION_COLLECT_UPDATE);
            intent.putExtra("gid", commodityEntity.getDetail().gid);
            intent.putExtra("is_collect", commodityEntity.getDetail().is_collect);
            broadcastManager.sendBroadcast(intent);
        } catch (Exception e) {}
    }

    private void collect() {
        // Guests are sent to the login screen and no request is made; the icon stays as it is.
        if (!DataManager.shareInstance().isLogin()) {
            LoginActivity.jumpTo(context, false, false);
        }
        else {
            String uid = DataManager.shareInstance().getUID();
            String ukey = DataManager.shareInstance().getUKey();

            showProgressDialog(context, "正在处理...");
            // The server answers with the new collected state as a Boolean, so each tap reports
            // whichever state results rather than assuming a flip.
            HomeServerInteraction.shareInstance().addCollect(uid, ukey, gid, "goods", new ServerResponseCallback() {
                @Override
                public void onFinish() {
                    dismissProgressDialog();
                }

                @Override
                public boolean onResult(String content) {
                    return false;
                }

                @Override
                public void onResponse(ServerResponse response) {
                    if (response.success()) {
                        Boolean ret = (Boolean) response.info;
                        // updateCollect must run before the broadcast, because the broadcast reads
                        // the is_collect value it writes.
                        updateCollect(ret);
                        sendCollectUpdateBroadcast();
                    }
                    else {
                        response.toastError(context);
                    }
                }
            });
        }
    }

    /**
     * Swaps the collect icon and mirrors the state into detail.is_collect as "1" or "0"; it needs
     * commodityEntity and its detail to be non-null.
     */
    private void updateCollect(boolean isCollect) {
        if (isCollect) {
            setRightImage2(R.drawable.add_collected);
            commodityEntity.getDetail().is_collect = "1";
        }
        else {
            setRightImage2(R.drawable.add_collect);
            commodityEntity.getDetail().is_collect = "0";
        }
    }
}

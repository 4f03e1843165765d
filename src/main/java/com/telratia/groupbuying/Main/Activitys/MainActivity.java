/*
 * Hosts the app's four main screens as tabs of a TabActivity, with a RadioGroup as the visible tab
 * bar. Picking a radio button moves the TabHost to the tab with the matching tag, but the shopping
 * cart tab opens the login screen instead while no user is logged in. On creation it starts the
 * Umeng update check and push service; the push token is saved in DataManager and, for a logged-in
 * user, sent to the server. The default delivery address is fetched and cached on creation and
 * again each time a new intent reaches the activity.
 */
package com.telratia.groupbuying.Main.Activitys;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.AllCategory.Activitys.AllCateListActivity;
import com.telratia.groupbuying.Base.ServerInteraction.ServerInteraction;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponse;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponseCallback;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.Home.Activitys.HomePageActivity;
import com.telratia.groupbuying.Mine.Activitys.LoginActivity;
import com.telratia.groupbuying.Mine.Activitys.MineActivity;
import com.telratia.groupbuying.Mine.Models.AddressListInfo;
import com.telratia.groupbuying.ShoppingCart.Activitys.ShoppingCartListActivity;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengUpdateAgent;

public class MainActivity extends TabActivity {
    private Context context = this;
    private TabHost tabHost = null;
    private RadioGroup tabRadioGroup = null;

    /**
     * Last tab the listener accepted, starting at home, so a refused cart selection can be rolled
     * back to it.
     */
    private int previousCheckID = R.id.main_tab_home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        UmengUpdateAgent.update(this);
        initUmeng();
        initViews();
        initInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getDefaultAddress();
        // A caller can pass this extra to open the cart tab directly; the check still goes through
        // the tab listener, so the login rule applies.
        boolean isFromShoppingCart = intent.getBooleanExtra(LoginActivity.IS_FROM_SHOPPING_CART, false);
        if (isFromShoppingCart) {
            tabRadioGroup.check(R.id.main_tab_shopping_cart);
        }
        // 刷新友盟推送token
        String token = DataManager.shareInstance().getDeviceToken();
        if (token != null) {
            updateDeviceToken(token);
        } else {
            registerDeviceToken();
        }
    }

    /**
     * Sends the token only for a logged-in user, since the request needs the uid and ukey; the
     * callback ignores the result.
     */
    private void updateDeviceToken(String token) {
        if (DataManager.shareInstance().isLogin()) {
            String uid = DataManager.shareInstance().getUID();
            String ukey = DataManager.shareInstance().getUKey();
            ServerInteraction.shareInstance().updateDeviceToken(uid, ukey, token, new ServerResponseCallback() {
                @Override
                public void onResponse(ServerResponse response) {
                    if (response.success()) {

                    }
                }
            });
        }
    }

    // 注册友盟推送
    private void initUmeng() {
        try {
            // The token can arrive either through the onRegistered callback or through the direct
            // read in registerDeviceToken right after, and both paths store it and send it to the
            // server.
            PushAgent mPushAgent = PushAgent.getInstance(context);
            mPushAgent.enable(new IUmengRegisterCallback() {
                @Override
                public void onRegistered(String token) {
                    DataManager.shareInstance().setDeviceToken(token);
                    updateDeviceToken(token);
                }
            });
            registerDeviceToken();
        } catch (Exception e) {
            Toast.makeText(context, "初始化推送过程发生异常...", Toast.LENGTH_LONG).show();
        }
    }

    private void registerDeviceToken() {
        // May be null before registration completes, in which case nothing is stored and the
        // onRegistered callback supplies the token later.
        String token = UmengRegistrar.getRegistrationId(context);
        if (token != null) {
            DataManager.shareInstance().setDeviceToken(token);
            updateDeviceToken(token);
        }
    }

    private void initViews() {
        tabHost = getTabHost();

        // 首页
        Intent intent = new Intent().setClass(this, HomePageActivity.class);
        // Each tag string here must match the string used in setCurrentTabByTag below, or the
        // switch finds no tab.
        TabHost.TabSpec spec = tabHost.newTabSpec("首页").setIndicator("首页")
                .setContent(intent);
        tabHost.addTab(spec);

        // 全部分类
        intent = new Intent().setClass(this, AllCateListActivity.class);
        spec = tabHost.newTabSpec("全部分类").setIndicator("全部分类")
                .setContent(intent);
        tabHost.addTab(spec);

        // 购物车
        intent = new Intent().setClass(this, ShoppingCartListActivity.class);
        spec = tabHost.newTabSpec("购物车").setIndicator("购物车")
                .setContent(intent);
        tabHost.addTab(spec);

        // 我的
        intent = new Intent().setClass(this, MineActivity.class);
        spec = tabHost.newTabSpec("我的").setIndicator("我的")
                .setContent(intent);
        tabHost.addTab(spec);

        tabRadioGroup = (RadioGroup) findViewById(R.id.main_tab_group);
        tabRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group,
                                                 int checkedId) {
                        if (checkedId == R.id.main_tab_home) {
                            tabHost.setCurrentTabByTag("首页");
                        } else if (checkedId == R.id.main_tab_all_category) {
                            tabHost.setCurrentTabByTag("全部分类");
                        } else if (checkedId == R.id.main_tab_shopping_cart) {
                            // For example, with home as the last tab and no login, tapping the
                            // cart calls check(home), which re-enters this listener, keeps the
                            // home tab and sets previousCheckID to home again. The login screen
                            // then opens, and return stops previousCheckID being overwritten with
                            // the cart id.
                            if (!DataManager.shareInstance().isLogin()) {
                                group.check(previousCheckID);
                                LoginActivity.jumpTo(context, true, true);
                                return;
                            }

                            tabHost.setCurrentTabByTag("购物车");
                        } else if (checkedId == R.id.main_tab_mine) {
                            tabHost.setCurrentTabByTag("我的");
                        }
                        previousCheckID = checkedId;
                    }
                });
        // Selects the home tab at start through the listener, so the TabHost and radio bar begin
        // on the same tab.
        tabRadioGroup.check(R.id.main_tab_home);
    }

    public void initInfo() {
        getDefaultAddress();
    }

    public void getDefaultAddress() {
        if (DataManager.shareInstance().isLogin()) {
            String uid = DataManager.shareInstance().getUID();
            String ukey = DataManager.shareInstance().getUKey();
            ServerInteraction.shareInstance().defaultAddress(uid, ukey,
                    new ServerResponseCallback() {
                        @Override
                        public boolean onResult(String content) {
                            return false;
                        }

                        @Override
                        public void onResponse(ServerResponse response) {
                            if (response.success()) {
                                // response.info is cast straight to AddressInfo and cached in
                                // DataManager for other screens to read.
                                AddressListInfo.AddressInfo info = (AddressListInfo.AddressInfo) response.info;
                                DataManager.shareInstance().setDefaultAddress(
                                        info);
                            }
                        }
                    });
        }
    }
}

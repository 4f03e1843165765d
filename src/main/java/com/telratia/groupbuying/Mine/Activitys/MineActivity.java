/*
 * Shows the account screen, which switches between a logged-in and a logged-out layout according
 * to DataManager's login state, plus a common table of app actions. onCreate binds every view,
 * applies the login state, then wires listeners. onResume applies the state again, so a login or
 * logout done on another screen shows up on return. Every clickable row shares the single onClick,
 * which finds the clicked view by reference and opens the matching screen or web page, clears the
 * image cache, starts an update check or asks to confirm logout. On logout, third-party
 * authorizations are removed before DataManager's logout runs and the layout is redrawn.
 */
package com.telratia.groupbuying.Mine.Activitys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Activitys.BaseActivity;
import com.telratia.groupbuying.Base.Activitys.WebViewUrlActivity;
import com.telratia.groupbuying.Base.Singleton.Constants;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.Base.Utilitys.ShareUtil;
import com.telratia.groupbuying.Mine.Models.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class MineActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Alias of the activity itself, used for intents, toasts, dialogs and image loading, including
     * inside anonymous inner classes.
     */
    private Context context = this;
    private TextView window_head_name = null;

    private LinearLayout mine_head_unlogin_layout = null;
    private Button mine_head_login = null;

    private LinearLayout mine_head_user_info_layout = null;
    private ImageView mine_head_user_pic = null;
    private TextView mine_head_user_nick = null;
    private TextView mine_head_user_integral = null;
    private TextView mine_head_user_level = null;

    private TableLayout mine_logined_table_layout = null;
    //已登录后的 table
    private TableRow table_row_user_info_edit = null;
    private TableRow table_row_modify_password = null;
    private TableRow table_row_my_order = null;
    private TableRow table_row_my_integral = null;
    private TableRow table_row_my_collect = null;
    private TableRow table_row_address_manager = null;
    private TableRow table_row_message_center = null;
    //公共的 table
    private TableLayout mine_common_table_layout = null;
    private TableRow table_row_about = null;
    private TableRow table_row_invite = null;
    private TableRow table_row_clean_cache = null;
    private TableRow table_row_check_update = null;
    private TableRow table_row_idea_report = null;
    private TableRow table_row_pay_help = null;
    private TableRow table_row_logout = null;

    private ShareUtil shareUtil;
    private UMSocialService mController;
    private SocializeListeners.SnsPostListener sns;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_mine);
        doubleClickToFinish = true;
        // initViews must run first because initInfo and setListener both dereference the fields it
        // fills; in any other order they would throw NullPointerException.
        initViews();
        initInfo();
        setListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Runs on every resume, so on first launch initInfo runs twice, once here and once in
        // onCreate; this is harmless because it only sets visibility and text.
        initInfo();
    }

    private void initViews() {
        window_head_name = (TextView) this.findViewById(R.id.window_head_name);
        window_head_name.setText("我的");

        mine_head_unlogin_layout = (LinearLayout) this.findViewById(R.id.mine_head_unlogin_layout);
        mine_head_login = (Button) this.findViewById(R.id.mine_head_login);

        mine_head_user_info_layout = (LinearLayout) this.findViewById(R.id.mine_head_user_info_layout);
        mine_head_user_pic = (ImageView) this.findViewById(R.id.mine_head_user_pic);
        mine_head_user_nick = (TextView) this.findViewById(R.id.mine_head_user_nick);
        mine_head_user_integral = (TextView) this.findViewById(R.id.mine_head_user_integral);
        mine_head_user_level = (TextView) this.findViewById(R.id.mine_head_user_level);

        mine_logined_table_layout = (TableLayout) this.findViewById(R.id.mine_logined_table_layout);
        table_row_user_info_edit = (TableRow) this.findViewById(R.id.table_row_user_info_edit);
        table_row_modify_password = (TableRow) this.findViewById(R.id.table_row_modify_password);
        table_row_my_order = (TableRow) this.findViewById(R.id.table_row_my_order);
        table_row_my_integral = (TableRow) this.findViewById(R.id.table_row_my_integral);
        table_row_my_collect = (TableRow) this.findViewById(R.id.table_row_my_collect);
        table_row_address_manager = (TableRow) this.findViewById(R.id.table_row_address_manager);
        table_row_message_center = (TableRow) this.findViewById(R.id.table_row_message_center);

        mine_common_table_layout = (TableLayout) this.findViewById(R.id.mine_common_table_layout);
        table_row_about = (TableRow) this.findViewById(R.id.table_row_about);
        table_row_invite = (TableRow) this.findViewById(R.id.table_row_invite);
        table_row_clean_cache = (TableRow) this.findViewById(R.id.table_row_clean_cache);
        table_row_check_update = (TableRow) this.findViewById(R.id.table_row_check_update);
        table_row_idea_report = (TableRow) this.findViewById(R.id.table_row_idea_report);
        table_row_pay_help = (TableRow) this.findViewById(R.id.table_row_pay_help);
        table_row_logout = (TableRow) this.findViewById(R.id.table_row_logout);
        // mController is the social service held by ShareUtil; the sns listener below works on its
        // config.
        shareUtil = new ShareUtil(context);
        mController = shareUtil.getmController();
        sns = new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(com.umeng.socialize.bean.SHARE_MEDIA arg0,
                                   int arg1, SocializeEntity arg2) {
                // After a share post completes, sns is registered on the controller config and
                // then all of that config's listeners are cleared, so the config is left with
                // none.
                mController.getConfig().registerListener(sns);
                mController.getConfig().cleanListeners();
            }
        };
    }

    private void initInfo() {
        // The only input that picks between the two layouts; the profile header is filled only on
        // the logged-in branch.
        boolean isLogined = DataManager.shareInstance().isLogin();
        if (isLogined) {
            mine_head_user_info_layout.setVisibility(View.VISIBLE);
            mine_head_unlogin_layout.setVisibility(View.GONE);
            mine_logined_table_layout.setVisibility(View.VISIBLE);
            // The logout row belongs to the common table but is shown only while logged in.
            table_row_logout.setVisibility(View.VISIBLE);

            UserInfo info = DataManager.shareInstance().currentUser();
            // When logged in but currentUser() returns null, the layout still switches, yet the
            // header's picture and texts keep whatever they showed before.
            if (info != null) {
                // The same default head drawable is passed for all three arguments of
                // ImageLoaderUtil.getPoints.
                ImageLoader.getInstance().displayImage(info.head_pic,
                        mine_head_user_pic,
                        ImageLoaderUtil.getPoints(R.drawable.mine_default_user_head, R.drawable.mine_default_user_head,
                                R.drawable.mine_default_user_head));
                mine_head_user_nick.setText(info.u_name);
                // The labels are plain concatenation: integral 120 gives "积分:120", and user_level
                // 3 gives "等级:3".
                mine_head_user_integral.setText("积分:" + info.integral);
                mine_head_user_level.setText("等级:" + info.user_level);
            }
        } else {
            // Logged-out state: the profile header, the logged-in table and the logout row are
            // hidden, and only the login button area is shown.
            mine_head_user_info_layout.setVisibility(View.GONE);
            mine_head_unlogin_layout.setVisibility(View.VISIBLE);
            mine_logined_table_layout.setVisibility(View.GONE);
            table_row_logout.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        mine_head_login.setOnClickListener(this);

        table_row_user_info_edit.setOnClickListener(this);
        table_row_modify_password.setOnClickListener(this);
        table_row_my_order.setOnClickListener(this);
        table_row_my_integral.setOnClickListener(this);
        table_row_my_collect.setOnClickListener(this);
        table_row_address_manager.setOnClickListener(this);
        table_row_message_center.setOnClickListener(this);

        table_row_about.setOnClickListener(this);
        table_row_invite.setOnClickListener(this);
        table_row_clean_cache.setOnClickListener(this);
        table_row_check_update.setOnClickListener(this);
        table_row_idea_report.setOnClickListener(this);
        table_row_pay_help.setOnClickListener(this);
        table_row_logout.setOnClickListener(this);

        // Update checks are not limited to Wi-Fi connections.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        /**更新回调**/
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus,
                                         UpdateResponse updateInfo) {
                // Statuses 1, 2 and 3 each show one toast; any other status falls to default and
                // shows nothing.
                switch (updateStatus) {
                    case 1: // has no update
                        Toast.makeText(context, "亲~您已安装最新版本~~", Toast.LENGTH_SHORT).show();
                        break;
                    case 2: // none wifi
                        Toast.makeText(context, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
                        break;
                    case 3: // time out
                        Toast.makeText(context, "超时", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference against the fields filled in initViews, so a row only
        // responds if its field was bound and given this listener in setListener.
        if (v == mine_head_login) {
            LoginActivity.jumpTo(context, false, true);
        } else if (v == table_row_user_info_edit) {
            Intent intent = new Intent();
            intent.setClass(context, UserInfoActivity.class);
            this.startActivity(intent);
        } else if (v == table_row_modify_password) { //修改密码
            Intent intent = new Intent();
            intent.setClass(context, ModifyPasswordActivity.class);
            this.startActivity(intent);
        } else if (v == table_row_my_order) { //我的订单
            OrderListActivity.jumpTo(context);
        } else if (v == table_row_my_integral) { //我的积分
            Intent intent = new Intent();
            intent.setClass(context, MyIntegralActivity.class);
            this.startActivity(intent);
        } else if (v == table_row_my_collect) { //我的收藏
            Intent intent = new Intent();
            intent.setClass(context, MyCollectListActivity.class);
            this.startActivity(intent);
        } else if (v == table_row_address_manager) { //地址管理
            AddressManagerActivity.jumpTo(context, false);
        } else if (v == table_row_message_center) { //消息中心
            Intent intent = new Intent();
            intent.setClass(context, NoticeListActivity.class);
            this.startActivity(intent);
        } else if (v == table_row_about) {
            // The version name goes into the page title: versionName "1.2" gives "关于拼团 (1.2)", and
            // a failed lookup gives "关于拼团 ()".
            String versionName = this.getVersion();
            String title = "关于拼团 (" + versionName + ")";
            // The type query parameter picks which page is loaded from GET_HTML_URL; the invite
            // row below uses the same URL with a different type.
            WebViewUrlActivity.jumpTo(context, Constants.GET_HTML_URL + "?type=about_us", title);
        } else if (v == table_row_invite) {
            WebViewUrlActivity.jumpTo(context, Constants.GET_HTML_URL + "?type=invite_friend", "邀请好友");
        } else if (v == table_row_clean_cache) {
            // The image loader's cached pictures are cleared; the toast appears after a 300 ms delay
            // on the main thread's Handler.
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    Toast.makeText(context, "缓存清理成功", Toast.LENGTH_LONG).show();
                }
            }, 300);
        } else if (v == table_row_check_update) {
            // Starts an update check on demand; its result reaches the listener registered in
            // setListener, which shows the status toasts.
            UmengUpdateAgent.forceUpdate(context);
        } else if (v == table_row_idea_report) {
            Intent intent = new Intent(context, IdeaReportActivity.class);
            this.startActivity(intent);
        } else if (v == table_row_pay_help) {
            // Loads a help page bundled in the app's assets instead of a server URL.
            WebViewUrlActivity.jumpTo(context, "file:///android_asset/helpforpay.html", "支付帮助");
        } else if (v == table_row_logout) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("确认注销当前账号？");
            // deleteThirdAuth reads currentUser(), so it runs before logout is called; initInfo
            // then redraws the header and tables in the logged-out state.
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    deleteThirdAuth();
                    DataManager.shareInstance().logout();
                    initInfo();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * 注销后删除第三方授权
     */
    private void deleteThirdAuth() {
        try {
            // If currentUser() returns null, the NullPointerException is caught below, so logout
            // still goes ahead without removing authorizations.
            if (DataManager.shareInstance().currentUser().isThird()) {
                // Both callbacks are empty, so the outcome of each authorization removal is
                // ignored.
                SocializeListeners.SocializeClientListener listener = new SocializeListeners.SocializeClientListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(int i, SocializeEntity socializeEntity) {
                    }
                };
                // The service is looked up by a fixed descriptor string, and then deleteOauth is
                // called once for each of the three SHARE_MEDIA platforms with the same listener.
                UMSocialService umSocialService = UMServiceFactory.getUMSocialService("com.nordavik.groupbuying");
                umSocialService.deleteOauth(context, SHARE_MEDIA.QQ, listener);
                umSocialService.deleteOauth(context, SHARE_MEDIA.SINA, listener);
                umSocialService.deleteOauth(context, SHARE_MEDIA.WEIXIN, listener);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Reads versionName for this app's own package with flags 0; on any exception it prints the
     * stack trace and returns an empty string, so callers never receive null from the catch path.
     */
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}

/*
 * Shows the current user's avatar, nickname and mobile number from DataManager and routes edits to
 * them. Tapping the avatar row offers camera or album through PictureActivity; the chosen picture
 * arrives in resultPhotoPath and is uploaded. The nickname and mobile rows open
 * UserInfoEditActivity with the field's current value. Each successful change updates DataManager
 * and sends ACTION_USER_INFO_UPDATE over LocalBroadcastManager. The receiver registered in
 * onCreate and removed in onDestroy answers by rereading the stored user through updateInfo.
 */
package com.telratia.groupbuying.Mine.Activitys;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Activitys.PictureActivity;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponse;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponseCallback;
import com.telratia.groupbuying.Base.Singleton.BroadcastAction;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.Mine.Models.UserInfo;
import com.telratia.groupbuying.Mine.ServerInteraction.MineServerIneraction;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户信息页
 *
 */
public class UserInfoActivity extends PictureActivity implements View.OnClickListener {
    private Context context = this;

    private TextView window_head_name = null;

    private TextView user_info_nick = null;
    private TextView user_info_mobile = null;

    private ImageView user_info_head_pic = null;
    private ImageView user_info_mobile_right_icon = null;

    private RelativeLayout user_img_layout = null;
    private RelativeLayout user_info_nick_layout = null;
    private RelativeLayout user_info_mobile_layout = null;
    /**
     * Set only in initBroadcast and cleared in unregisterBroadcast; holds the receiver's
     * registration.
     */
    private LocalBroadcastManager broadcastManager = null;

    /**
     * Created in initBroadcast; unregisterBroadcast acts only when both this and broadcastManager
     * are set.
     */
    private BroadcastReceiver broadcastReceiver = null;
    /**
     * Only one dialog is tracked, because showProgressDialog dismisses the previous one before
     * replacing it.
     */
    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_userinfo);
        // Registered in onCreate and removed in onDestroy, so the page still refreshes while
        // UserInfoEditActivity is on top of it.
        initBroadcast();
        initView();
        initInfo();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the receiver would stay registered and keep calling updateInfo on a
        // destroyed activity.
        unregisterBroadcast();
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

    // 初始化广播
    private void initBroadcast() {
        // Any exception is swallowed, which leaves the page usable but without live refresh.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(BroadcastAction.ACTION_USER_INFO_UPDATE);
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The filter admits only this action, so for broadcasts from this manager the
                    // check always holds.
                    if (intent.getAction().equals(BroadcastAction.ACTION_USER_INFO_UPDATE)) {
                        updateInfo();
                    }
                }
            };
            broadcastManager = LocalBroadcastManager.getInstance(this);
            broadcastManager.registerReceiver(broadcastReceiver, filter);
        } catch (Exception e) {
        }
    }

    // 注销广播
    private void unregisterBroadcast() {
        try {
            if (broadcastReceiver == null || broadcastManager == null) {
            } else {
                broadcastManager.unregisterReceiver(broadcastReceiver);
                // Clearing the manager makes any later call skip the unregister.
                broadcastManager = null;
            }
        } catch (Exception e) {
        }
    }

    // 初始化视图
    private void initView() {
        window_head_name = (TextView) findViewById(R.id.window_head_name);
        user_info_head_pic = (ImageView) findViewById(R.id.user_info_head_pic);

        user_img_layout = (RelativeLayout) findViewById(R.id.user_img_layout);
        user_info_nick_layout = (RelativeLayout) findViewById(R.id.user_info_nick_layout);
        user_info_mobile_layout = (RelativeLayout) findViewById(R.id.user_info_mobile_layout);

        user_info_nick = (TextView) findViewById(R.id.user_info_nick);
        user_info_mobile = (TextView) findViewById(R.id.user_info_mobile);
        user_info_mobile_right_icon = (ImageView) findViewById(R.id.user_info_mobile_right_icon);
    }

    // 初始化信息
    private void initInfo() {
        bindExit();
        window_head_name.setText("个人资料");
        window_head_name.setVisibility(View.VISIBLE);

        // This is the same method the receiver calls, so the first display and later refreshes
        // share one path.
        updateInfo();
    }

    // 更新数据
    private void updateInfo() {
        UserInfo info = DataManager.shareInstance().currentUser();
        // With no current user, the views keep their layout defaults.
        if (info != null) {
            ImageLoader.getInstance().displayImage(info.head_pic, user_info_head_pic, ImageLoaderUtil.getPoints());
            user_info_nick.setText(info.u_name);
            user_info_mobile.setText(info.mobile);
            // The arrow shows only when isThird() is true, which is also the only case where the
            // mobile row opens an editor.
            if (info.isThird()) {
                user_info_mobile_right_icon.setVisibility(View.VISIBLE);
            } else {
                user_info_mobile_right_icon.setVisibility(View.GONE);
            }
        }
    }

    // 设置监听器
    private void setListener() {
        user_img_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context).setTitle("图片").setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index into {"拍照", "相册"}: 0 opens the camera and 1 the
                        // album. Either result comes back through resultPhotoPath for
                        // user_info_head_pic.
                        if (which == 0) {
                            startCamera(user_info_head_pic);
                        } else if (which == 1) {
                            startAlbum(user_info_head_pic);
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", null).show();
            }
        });

        user_info_nick_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the user at click time, so the editor starts from the latest nickname;
                // with no user the tap does nothing.
                UserInfo info = DataManager.shareInstance().currentUser();
                if (info != null) {
                    Intent intent = new Intent();
                    intent.setClass(context, UserInfoEditActivity.class);
                    intent.putExtra(UserInfoEditActivity.ACTIVITY_TITLE, "昵称修改");
                    intent.putExtra(UserInfoEditActivity.EDIT_HINT, "请输入新的昵称");
                    intent.putExtra(UserInfoEditActivity.EDIT_TEXT, info.u_name);
                    // EDIT_TYPE_NAME makes UserInfoEditActivity send the text as the name argument
                    // of updateInfo.
                    intent.putExtra(UserInfoEditActivity.EDIT_TYPE, UserInfoEditActivity.EDIT_TYPE_NAME);
                    startActivity(intent);
                }
            }
        });

        user_info_mobile_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfo info = DataManager.shareInstance().currentUser();
                // Taps on this row do nothing when there is no user or isThird() is false.
                if (info == null) {
                } else if (info != null && info.isThird()) {
                    Intent intent = new Intent();
                    intent.setClass(context, UserInfoEditActivity.class);
                    intent.putExtra(UserInfoEditActivity.ACTIVITY_TITLE, "手机修改");
                    intent.putExtra(UserInfoEditActivity.EDIT_HINT, "请输入新的手机号码");
                    intent.putExtra(UserInfoEditActivity.EDIT_TEXT, info.mobile);
                    intent.putExtra(UserInfoEditActivity.EDIT_TYPE, UserInfoEditActivity.EDIT_TYPE_MOBILE);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected Crop getCrop() {
        // This hook tells PictureActivity that cropping is wanted.
        return new Crop().setCrop(true);
    }

    @Override
    protected void resultPhotoPath(ImageView view, String photoPath) {
        String uid = DataManager.shareInstance().getUID();
        String ukey = DataManager.shareInstance().getUKey();
        // Opened before the request, because this callback defines only onFinish and onResponse;
        // onFinish closes it.
        showProgressDialog(context, "正在处理...");
        MineServerIneraction.shareInstance().updateHeadPic(uid, ukey, photoPath, new ServerResponseCallback() {
            public void onFinish() {
                dismissProgressDialog();
            }

            public void onResponse(ServerResponse response) {
                response.toast(context);
                if (response.success()) {
                    // The payload's nested "info" object holds the updated profile and is passed
                    // to DataManager.updateUserInfo.
                    JSONObject info = ((JSONObject) response.info).getJSONObject("info");
                    DataManager.shareInstance().updateUserInfo(info);
                    Intent intent = new Intent();
                    intent.setAction(BroadcastAction.ACTION_USER_INFO_UPDATE);
                    // Tells every receiver of ACTION_USER_INFO_UPDATE about the new avatar; after
                    // a success the page then closes.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    finish();
                }
            }
        });
    }

    /**
     * 显示进度弹框
     */
    public void showProgressDialog(Context context, String message) {
        // Dismissing first keeps an earlier dialog from staying on screen once its reference is
        // replaced.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(false);
        // The back key can cancel the dialog, but touches outside it cannot.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public boolean isProgressDialogShowing() {
        // False when no dialog has been created yet or the last one has been dismissed or
        // cancelled.
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * 取消进度弹框
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
    }
}

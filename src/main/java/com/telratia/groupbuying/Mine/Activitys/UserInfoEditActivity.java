/*
 * Edits one profile field, either the nickname or the mobile number, chosen by the EDIT_TYPE
 * extra, and sends it to the server. The launching intent supplies the title and hint, each with a
 * fallback, and optionally the starting text. Confirm reads the field and calls
 * MineServerIneraction.updateInfo with the text in the name or mobile slot. On success the
 * returned profile goes to DataManager, ACTION_USER_INFO_UPDATE is broadcast and the screen
 * closes.
 */
package com.telratia.groupbuying.Mine.Activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Activitys.BaseActivity;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponse;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponseCallback;
import com.telratia.groupbuying.Base.Singleton.BroadcastAction;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.Mine.ServerInteraction.MineServerIneraction;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改用户信息Activity
 *
 */
public class UserInfoEditActivity extends BaseActivity {

    /**
     * Intent extra keys; UserInfoActivity fills all four of them.
     */
    public static String ACTIVITY_TITLE = "ACTIVITY_TITLE";
    public static String EDIT_HINT = "EDIT_HINT";
    public static String EDIT_TEXT = "EDIT_TEXT";
    public static String EDIT_TYPE = "EDIT_TYPE";

    /**
     * Values for EDIT_TYPE; any other value, including the default 0, makes confirm do nothing.
     */
    public static int EDIT_TYPE_NAME = 1;
    public static int EDIT_TYPE_MOBILE = 2;

    private Context context = this;

    private EditText user_info_edit_edit_text = null;
    private Button user_info_edit_confirm = null;

    /**
     * Stays 0 until initInfo reads the intent, and 0 matches neither edit type.
     */
    private int edit_type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_userinfo_edit);
        initView();
        initInfo();
        setListener();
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


    public void initView() {
        bindExit();
        user_info_edit_edit_text = (EditText) findViewById(R.id.user_info_edit_edit_text);
        user_info_edit_confirm = (Button) findViewById(R.id.user_info_edit_confirm);
    }

    public void initInfo() {
        edit_type = getIntent().getIntExtra(EDIT_TYPE, 0);
        // Extras are read as CharSequence and cast; UserInfoActivity puts String values, so the
        // cast holds for it.
        String title = (String) getIntent().getCharSequenceExtra(ACTIVITY_TITLE);
        String hint = (String) getIntent().getCharSequenceExtra(EDIT_HINT);
        String text = (String) getIntent().getCharSequenceExtra(EDIT_TEXT);
        if (title != null) {
            setHeadName(title);
        } else {
            setHeadName("信息修改");
        }
        if (hint != null) {
            user_info_edit_edit_text.setHint(hint);
        } else {
            user_info_edit_edit_text.setHint("请填写修改信息");
        }
        // Without EDIT_TEXT the field starts empty and only the hint shows.
        if (text != null) {
            user_info_edit_edit_text.setText(text);
        }
    }

    public void setListener() {
        user_info_edit_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updateInfo();
            }
        });
    }

    private void updateInfo() {
        // The text is not trimmed, so typed spaces are sent as they are, and an empty field still
        // passes the check below.
        String text = user_info_edit_edit_text.getText().toString();
        String uid = DataManager.shareInstance().getUID();
        String ukey = DataManager.shareInstance().getUKey();

        // A missing uid or ukey stops the request here with a toast.
        if (uid == null || ukey == null || text == null) {
            Toast.makeText(context, "数据错误", Toast.LENGTH_LONG).show();
        } else {
            if (edit_type == EDIT_TYPE_NAME) {
                showProgressDialog(context, "正在处理...");
                // For a nickname change the text goes in the third argument with null in the
                // fourth; the mobile branch swaps the two.
                MineServerIneraction.shareInstance().updateInfo(uid, ukey, text, null,
                        new ServerResponseCallback() {
                            public void onFinish() {
                                dismissProgressDialog();
                            }

                            public void onResponse(ServerResponse response) {
                                response.toast(context);
                                if (response.success()) {
                                    // The payload's nested "info" object is stored through
                                    // DataManager before the broadcast, so receivers reread the
                                    // new value.
                                    JSONObject info = ((JSONObject) response.info).getJSONObject("info");
                                    DataManager.shareInstance().updateUserInfo(info);
                                    Intent intent = new Intent();
                                    intent.setAction(BroadcastAction.ACTION_USER_INFO_UPDATE);
                                    // broadcastManager is inherited from BaseActivity; the
                                    // receiver in UserInfoActivity answers by rereading the stored
                                    // user.
                                    broadcastManager.sendBroadcast(intent);
                                    finish();
                                }
                            }
                        });
            } else if (edit_type == EDIT_TYPE_MOBILE) {
                // Same flow as the nickname branch except for the argument slot; it shows the
                // dialog first, since the callback has no onStart.
                showProgressDialog(context, "正在处理...");
                MineServerIneraction.shareInstance().updateInfo(uid, ukey, null, text,
                        new ServerResponseCallback() {
                            public void onFinish() {
                                dismissProgressDialog();
                            }

                            public void onResponse(ServerResponse response) {
                                response.toast(context);
                                if (response.success()) {
                                    JSONObject info = ((JSONObject) response.info).getJSONObject("info");
                                    DataManager.shareInstance().updateUserInfo(info);
                                    Intent intent = new Intent();
                                    intent.setAction(BroadcastAction.ACTION_USER_INFO_UPDATE);
                                    broadcastManager.sendBroadcast(intent);
                                    finish();
                                }
                            }
                        });
            }
        }
    }
}

/*
 * Lets a logged-in user change their password using three input fields that are checked locally
 * before any request is sent. The request carries the session's uid and ukey along with the old
 * and new passwords. On success the new ukey returned by the server is stored through DataManager,
 * and then the screen closes. A progress dialog is shown while the request is running.
 */
package com.telratia.groupbuying.Mine.Activitys;

import android.content.Context;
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
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.Mine.ServerInteraction.MineServerIneraction;
import com.umeng.analytics.MobclickAgent;

public class ModifyPasswordActivity extends BaseActivity {

    private Context context = this;

    private EditText modify_password_old = null;
    private EditText modify_password_new = null;
    private EditText modify_password_confirm = null;
    private Button modify_password_submit = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_mine_modify_password);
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

    private void initView() {
        modify_password_old = (EditText) this.findViewById(R.id.modify_password_old);
        modify_password_new = (EditText) this.findViewById(R.id.modify_password_new);
        modify_password_confirm = (EditText) this.findViewById(R.id.modify_password_confirm);
        modify_password_submit = (Button) this.findViewById(R.id.modify_password_submit);
    }

    private void initInfo() {
        // bindExit and setHeadName come from BaseActivity and set up this screen's header.
        bindExit();
        this.setHeadName("修改密码");
    }

    private void setListener() {
        // Each tap runs the full validation and, if it passes, sends a new request.
        modify_password_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyPassword();
            }
        });
    }

    private void modifyPassword() {
        // Inputs are trimmed, so "  abc " is sent as "abc", and a field holding only spaces counts
        // as empty.
        String oldPassword = modify_password_old.getText().toString().trim();
        String newPassword = modify_password_new.getText().toString().trim();
        String confirmPassword = modify_password_confirm.getText().toString().trim();
        // Checks run in order and only the first failing one shows a toast; for example, old "a",
        // new "abc" and confirm "abd" pass the three empty checks and stop at the mismatch
        // message.
        if (oldPassword == null || oldPassword.equals(""))
            Toast.makeText(context, "请输入原密码", Toast.LENGTH_LONG).show();
        else if (newPassword == null || newPassword.equals(""))
            Toast.makeText(context, "请输入新密码", Toast.LENGTH_LONG).show();
        else if (confirmPassword == null || confirmPassword.equals(""))
            Toast.makeText(context, "请确认新密码", Toast.LENGTH_LONG).show();
        else if (!confirmPassword.equals(newPassword))
            Toast.makeText(context, "两次输入的密码不一致", Toast.LENGTH_LONG).show();
        else {
            // The current session's credentials go with the request alongside the old and new
            // passwords.
            String uid = DataManager.shareInstance().getUID();
            String ukey = DataManager.shareInstance().getUKey();
            // Shown before the request starts and dismissed in onFinish below.
            this.showProgressDialog(context, "正在处理...");
            MineServerIneraction.shareInstance().modifyPassword(uid, ukey, oldPassword, newPassword, new ServerResponseCallback() {
                @Override
                public void onResponse(ServerResponse response) {
                    if (response.success()) {
                        // The handler already hands over the reply's "info" object. Both uid and
                        // ukey must be present, and the local ukey update must succeed, before the
                        // screen closes.
                        JSONObject info = (JSONObject) response.info;
                        String uid = info.getString("uid");
                        String ukey = info.getString("ukey");
                        // The returned uid is only checked for presence and is never compared with
                        // the local uid; only the ukey is saved.
                        if (uid == null || ukey == null || !DataManager.shareInstance().updateUKey(ukey))
                            Toast.makeText(context, "修改密码过程中出现异常->服务器返回错误参数", Toast.LENGTH_LONG).show();
                        else
                            finish();
                    } else {
                        // On a failed response the screen stays open, so the user can edit the
                        // fields and submit again.
                        response.toastError(context);
                    }
                }

                @Override
                public void onFinish() {
                    // Closes the progress dialog opened before the request.
                    dismissProgressDialog();
                }
            });
        }
    }
}

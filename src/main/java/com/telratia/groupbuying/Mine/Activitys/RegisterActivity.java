/*
 * Lets a new user request an SMS code and create an account from a username, phone number and
 * password. jumpTo starts the screen with two flags, and onCreate reads them back. getCode and
 * register each check the input, call MineServerIneraction and get results through a
 * ServerResponseCallback whose onStart and onFinish show and hide a progress dialog. A successful
 * registration hands the returned user to DataManager.login and, only when the caller asked for
 * it, opens MainActivity and sends a shopping-cart update broadcast.
 */
package com.telratia.groupbuying.Mine.Activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrilio.android.widget.util.ToastUtil;

import com.android.widget.button.CountDownButton;
import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Activitys.BaseActivity;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponse;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponseCallback;
import com.telratia.groupbuying.Base.Singleton.BroadcastAction;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.Main.Activitys.MainActivity;
import com.telratia.groupbuying.Mine.Models.UserInfo;
import com.telratia.groupbuying.Mine.ServerInteraction.MineServerIneraction;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户注册
 *
 */
public class RegisterActivity extends BaseActivity {

    /**
     * Extra key sent to MainActivity with the value true after a successful registration.
     */
    public static String REGISTER_SUCCESS = "REGISTER_SUCCESS";
    /**
     * Extra key for the flag that decides whether a successful registration opens MainActivity;
     * initInfo reads it with a default of false.
     */
    public static String REGISTER_SUCCESS_TO_MAIN = "REGISTER_SUCCESS_TO_MAIN";

    /**
     * Lets anonymous listeners and server callbacks, where this means the callback, reach the
     * activity as a Context.
     */
    private Context context = this;

    private TextView window_head_name = null;

    private EditText register_username_edittext = null;
    private EditText register_phone_edittext = null;
    private EditText register_password_edittext = null;
    private EditText register_confirm_password_edittext = null;
    private EditText register_code_edittext = null;
    private Button register_get_code_btn = null;
    private Button register_login_btn = null;

    /**
     * Both flags are filled from the launching intent in initInfo; isFromShoppingCart is only
     * passed on to MainActivity.
     */
    private boolean isFromShoppingCart = false;
    private boolean registerSuccessToMain = false;

    /**
     * Bound to the get-code button in initInfo and started only after a code has been sent.
     */
    private CountDownButton downBtn = new CountDownButton();

    /**
     * 跳转到注册页面
     *
     * @param isFromShoppingCart    注册成功跳转到主页，是否选中购物车页
     * @param registerSuccessToMain 注册成功，是否需要进入主页
     * @return 跳转结果
     */
    public static boolean jumpTo(Context context, boolean isFromShoppingCart, boolean registerSuccessToMain) {
        // Stays false unless startActivity returns without throwing; any exception is swallowed,
        // so the caller only sees false.
        boolean ret = false;
        try {
            Intent intent = new Intent();
            intent.setClass(context, RegisterActivity.class);
            // Reuses LoginActivity's key, so both entry points pass the cart flag under the same
            // name.
            intent.putExtra(LoginActivity.IS_FROM_SHOPPING_CART, isFromShoppingCart);
            intent.putExtra(REGISTER_SUCCESS_TO_MAIN, registerSuccessToMain);
            context.startActivity(intent);
            ret = true;
        } catch (Exception e) {
        }
        return ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_register);

        // initView must run first, because initInfo sets the header text and binds the countdown
        // to register_get_code_btn, and setListener attaches to both buttons.
        initView();
        initInfo();
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause so Umeng can track the session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        window_head_name = (TextView) findViewById(R.id.window_head_name);
        register_username_edittext = (EditText) findViewById(R.id.register_username_edittext);
        register_phone_edittext = (EditText) findViewById(R.id.register_phone_edittext);
        register_password_edittext = (EditText) findViewById(R.id.register_password_edittext);
        register_confirm_password_edittext = (EditText) findViewById(R.id.register_confirm_password_edittext);
        register_code_edittext = (EditText) findViewById(R.id.register_proving_edittext);
        register_login_btn = (Button) findViewById(R.id.register_login_btn);
        register_get_code_btn = (Button) findViewById(R.id.register_get_proving_btn);
    }

    private void initInfo() {
        bindExit();
        window_head_name.setVisibility(View.VISIBLE);
        window_head_name.setText(getString(R.string.register_head_name));
        // Must run before any downBtn.start(), which is only reached from a click that setListener
        // wires up.
        downBtn.init(context, register_get_code_btn);
        isFromShoppingCart = getIntent().getBooleanExtra(LoginActivity.IS_FROM_SHOPPING_CART, false);
        registerSuccessToMain = getIntent().getBooleanExtra(REGISTER_SUCCESS_TO_MAIN, false);
    }

    private void setListener() {
        register_get_code_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getCode();
            }
        });
        register_login_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                register();
            }
        });
    }

    public void getCode() {
        try {
            String mobile = register_phone_edittext.getText().toString().trim();
            // Only a number that is empty after trimming is rejected here; no format check is
            // done.
            if (mobile.length() == 0) {
                ToastUtil.Show(context, "请输入手机号");
            } else {
                MineServerIneraction.shareInstance().sendCode(mobile, "register", new ServerResponseCallback() {
                    public void onStart() {
                        showProgressDialog(context, "正在获取验证码");
                    }

                    public void onFinish() {
                        dismissProgressDialog();
                    }

                    public void onResponse(ServerResponse response) {
                        response.toast(context);
                        // The countdown is started only on success, so a failed request leaves the
                        // button untouched.
                        if (response.success()) {
                            downBtn.start();
                        }
                    }

                });
            }
        } catch (Exception e) {
            // Catches exceptions thrown while reading the field or issuing the request, not
            // failures reported later through onResponse.
            Toast.makeText(context, "获取验证码过程发生异常", Toast.LENGTH_LONG).show();
        }
    }

    public void register() {
        try {
            String username = register_username_edittext.getText().toString().trim();
            String mobile = register_phone_edittext.getText().toString().trim();
            String password = register_password_edittext.getText().toString().trim();
            String confirm_password = register_confirm_password_edittext.getText().toString().trim();
            String code = register_code_edittext.getText().toString().trim();
            // The checks run in this order and the first empty field wins; for example, an empty
            // username and an empty phone show only the username prompt.
            if (username.length() == 0) {
                ToastUtil.Show(context, "请输入用户名");
            } else if (mobile.length() == 0) {
                ToastUtil.Show(context, "请输入手机号");
            } else if (password.length() == 0) {
                ToastUtil.Show(context, "请输入密码");
            } else if (code.length() == 0) {
                ToastUtil.Show(context, "请输入验证码");
            } else {
                // The confirmation is only compared and never checked for emptiness on its own:
                // password "abc" with an empty confirmation fails here as a mismatch. Both are
                // trimmed first, so "abc " matches "abc".
                if (!password.equals(confirm_password)) {
                    ToastUtil.Show(context, "两次输入密码不一致");
                } else {
                    // The arguments go in the order mobile, password, username, code, which
                    // differs from the order the fields are read.
                    MineServerIneraction.shareInstance().register(mobile, password, username, code, new ServerResponseCallback() {
                        public void onStart() {
                            showProgressDialog(context, "正在注册...");
                        }

                        public void onFinish() {
                            dismissProgressDialog();
                        }

                        public void onResponse(ServerResponse response) {
                            response.toast(context);
                            if (response.success()) {
                                // The success payload is cast to UserInfo and passed to
                                // DataManager.login.
                                UserInfo info = (UserInfo) response.info;
                                DataManager.shareInstance().login(info);
                                // Without the flag, a successful registration only logs in and
                                // shows the server message; this screen stays open.
                                if (registerSuccessToMain) {
                                    jumpToMain();
                                }
                            }
                        }

                    });
                }
            }
        } catch (Exception e) {
            Toast.makeText(context, "注册过程中发生异常.", Toast.LENGTH_LONG).show();
        }
    }

    // 跳转到主页
    private void jumpToMain() {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.putExtra(REGISTER_SUCCESS, true);
        intent.putExtra(LoginActivity.IS_FROM_SHOPPING_CART, isFromShoppingCart);
        startActivity(intent);

        //发送购物车更新广播
        Intent broadcastIntent = new Intent();
        // Sent through the broadcastManager inherited from BaseActivity, so receivers of
        // ACTION_SHOPPING_CART_UPDATE can refresh for the new account.
        broadcastIntent.setAction(BroadcastAction.ACTION_SHOPPING_CART_UPDATE);
        broadcastManager.sendBroadcast(broadcastIntent);
    }
}

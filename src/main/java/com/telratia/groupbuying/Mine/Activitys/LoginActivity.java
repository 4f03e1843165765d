/*
 * Login screen supporting account/password login and third-party OAuth through the Umeng social
 * SDK for QQ, Sina Weibo and WeChat. Callers open it with jumpTo, whose two boolean extras are
 * read back in initInfo during onCreate. setListener wires the buttons and builds the single
 * mAuthListener shared by all three OAuth buttons. A successful OAuth result carries the platform
 * uid into thirdLogin. Both login paths store the returned UserInfo in DataManager. Password login
 * then goes to the main screen or just finishes, depending on LOGIN_SUCCESS_TO_MAIN, while
 * third-party login always goes to the main screen.
 */
package com.telratia.groupbuying.Mine.Activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Activitys.BaseActivity;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponse;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponseCallback;
import com.telratia.groupbuying.Base.Singleton.BroadcastAction;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.Base.Utilitys.ShareUtil;
import com.telratia.groupbuying.Main.Activitys.MainActivity;
import com.telratia.groupbuying.Mine.Models.UserInfo;
import com.telratia.groupbuying.Mine.ServerInteraction.MineServerIneraction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class LoginActivity extends BaseActivity {
	
	/**
	 * Extra key that jumpToMain sets to true on the intent for MainActivity.
	 */
	public static String LOGIN_SUCCESS  = "LOGIN_SUCCESS";
	public static String IS_FROM_SHOPPING_CART  = "IS_FROM_SHOPPING_CART";//是否有购物车跳转过来的
	public static String LOGIN_SUCCESS_TO_MAIN  = "LOGIN_SUCCESS_TO_MAIN";//登陆成功跳转到主页
	
	
	private Context context = this;
	/**
	 * 控件部分
	 */
	private TextView window_head_right_tv  = null ;
	private TextView login_register  = null ;		//注册
	private ImageView login_tencent = null;			//腾讯登陆
	private ImageView login_sina = null;			//新浪登陆
	private ImageView login_weixin = null;			//微信登陆
	private Button login_loginbtn = null;			//登陆
	
	private EditText userName = null;				//用户名
	private EditText userPass = null;				//密码
	
	/**第三方登陆**/
	private UMSocialService mController = null;
	private SocializeListeners.UMAuthListener mAuthListener = null;
	
	private boolean isFromShoppingCart = false;		//是否是从购物车跳转过来的
	private boolean  loginSuccessToMain = false;	//登陆成功跳转到主页
	
	
	/**
	 * Defaults: not coming from the shopping cart, and go to the main screen after a successful
	 * login.
	 */
	public static boolean jumpTo(Context context){
		return LoginActivity.jumpTo(context, false,true);
	}
	/**
	 * Returns false instead of throwing when startActivity fails. The exception is swallowed, so
	 * callers learn only that the screen did not open.
	 */
	public static boolean jumpTo(Context context, boolean isFromShoppingCart,boolean loginSuccessToMain){
		boolean ret = false;
		try {
			Intent intent = new Intent();
			intent.setClass(context, LoginActivity.class);
			intent.putExtra(IS_FROM_SHOPPING_CART, isFromShoppingCart);
			intent.putExtra(LOGIN_SUCCESS_TO_MAIN, loginSuccessToMain);
			context.startActivity(intent);
			ret = true;
		} catch (Exception e) {
		}
		return ret;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_login);
		initView();
		initInfo();
		setListener();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		// The handler is looked up by requestCode from the SDK config set up in initInfo. A null
		// result means the activity result belongs to no registered SSO handler and is ignored.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/*************************************************各种初始化方法******************************************************/
	
	void initView(){
		window_head_right_tv = (TextView) findViewById(R.id.window_head_right_tv);
		userName = (EditText) findViewById(R.id.login_user_name);
		userPass = (EditText) findViewById(R.id.login_user_pass);
		login_tencent = (ImageView) findViewById(R.id.login_tencent);
		login_sina = (ImageView) findViewById(R.id.login_sina);
		login_weixin = (ImageView) findViewById(R.id.login_weixin);
		login_loginbtn = (Button) findViewById(R.id.login_loginbtn);
		login_register = (TextView) findViewById(R.id.login_register);
		login_register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //设置文字下划线
		login_register.getPaint().setAntiAlias(true);//抗锯齿
	}
	private void initInfo(){
		bindExit();
		setHeadName("登陆");
		// Both flags default to false when the activity is started without jumpTo.
		isFromShoppingCart = getIntent().getBooleanExtra(IS_FROM_SHOPPING_CART, false);
		loginSuccessToMain = getIntent().getBooleanExtra(LOGIN_SUCCESS_TO_MAIN, false);
		//初始化第三方登陆
		mController = UMServiceFactory.getUMSocialService("com.umeng.login");
		//支持QQSSO
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, ShareUtil.QQ_APP_ID , ShareUtil.QQ_APP_KEY );
		qqSsoHandler.addToSocialSDK();
		//支持SINASSO
		SinaSsoHandler sinaSsoHandler = new SinaSsoHandler();
		// Sina is attached through the controller's config, whereas the QQ and WeChat handlers
		// register themselves with addToSocialSDK.
		mController.getConfig().setSsoHandler(sinaSsoHandler);
		//支持微信
		UMWXHandler wxHandler = new UMWXHandler(context, ShareUtil.WX_APP_ID , ShareUtil.WX_APP_KEY);
		wxHandler.addToSocialSDK();
		
		//找回密码按钮
		window_head_right_tv.setVisibility(View.VISIBLE);
		window_head_right_tv.setText("找回密码");
	}
	
	/*************************************************手势部分*****************************************************/
	
	void setListener(){
		
		window_head_right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, FindPasswordActivity.class);
				startActivity(intent);
			}
		});
		login_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cart flag is passed on, but going to the main screen is always requested,
				// whatever this screen was opened with.
				RegisterActivity.jumpTo(context, isFromShoppingCart, true);
			}
		});
		login_loginbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		login_sina.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sinaLogin();
			}
		});
		login_tencent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				qqLogin();
			}
		});
		login_weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				weixinLogin();
			}
		});
		
		//授权监听
		mAuthListener = new SocializeListeners.UMAuthListener() {
			public void onStart(SHARE_MEDIA platform) {
			}
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				Toast.makeText(context, "授权错误", Toast.LENGTH_SHORT).show();
			}
			public void onCancel(SHARE_MEDIA platform) {
			}
			// Maps the platform to the server's type code: QQ or QZONE gives "qq", WEIXIN gives
			// "wx", SINA gives "wb", and any other platform keeps the default "qq". For example, a
			// Sina result with uid present calls thirdLogin(uid, "wb", "", ""), so avatar URL and
			// name are always sent empty.
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				// A missing bundle or an empty uid is treated as failed authorization and only
				// shows a toast.
				if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
					//获取用户信息
					String type = "qq";
					if(platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE){
						type = "qq";
					}else if(platform == SHARE_MEDIA.WEIXIN){
						type = "wx";
					}else if(platform == SHARE_MEDIA.SINA){
						type = "wb";
					}
					String third_id = value.getString("uid");
					thirdLogin(third_id, type, "", "");
				} else {
					Toast.makeText(LoginActivity.this, "授权失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
	}
	
	
	
	/*************************************************登陆部分*****************************************************/
	
	/**
	 * 登陆
	 */
	public void login(){
		String userName = this.userName.getText().toString();
		String passWord = userPass.getText().toString();
		// The username is checked before the password, so when both are empty only the username
		// prompt appears and no request is sent.
		if(userName==null || userName.equals("")){
			Toast.makeText(context, "请输入用户名", Toast.LENGTH_LONG).show();
		}else if(passWord==null || passWord.equals("")){
			Toast.makeText(context, "请输入密码", Toast.LENGTH_LONG).show();
		}else{
			// The dialog opened here is closed in the callback's onFinish.
			showProgressDialog(context, "正在登陆...");
			MineServerIneraction.shareInstance().login(userName, passWord, new ServerResponseCallback() {
				@Override
				public void onFinish() {
					dismissProgressDialog();
				}
				@Override
				public void onResponse(ServerResponse response) {
					if(response.success()){
						UserInfo info = (UserInfo) response.info;
						// The user is stored before navigating, so the next screen already sees
						// the logged-in state.
						DataManager.shareInstance().login(info);
						if(loginSuccessToMain){
							jumpToMain();
						}else{
							// Finishing returns the user to whichever screen opened the login.
							finish();
						}
					}else{
						response.toastError(context);
					}
				}
			});
		}
	}
	
	/**
	 * 第三方登陆
	 */
	public void thirdLogin(String third_id, String third_type,
			String third_url, String third_name){
		// The dialog is shown here, which is why the callback's onStart does nothing.
		showProgressDialog(context, "正在验证...");
		MineServerIneraction.shareInstance().loginThird(third_id, third_type,
				third_url, third_name, new ServerResponseCallback() {
			@Override
			public void onStart() {
			}
			@Override
			public void onFinish() {
				dismissProgressDialog();
			}
			@Override
			public void onResponse(ServerResponse response) {
				if (response.success()) {
					UserInfo info = (UserInfo) response.info;
					DataManager.shareInstance().login(info);
					// Unlike password login, this path ignores loginSuccessToMain and always opens
					// the main screen.
					jumpToMain();
				}else{
					response.toastError(context);
				}
			}
		});	
	}
	
	/**
	 * All three OAuth entry points use the mAuthListener built in setListener, so they must not be
	 * triggered before setListener runs.
	 */
	public void qqLogin(){
		mController.doOauthVerify(this, SHARE_MEDIA.QQ, mAuthListener);
	}
	public void sinaLogin(){
		mController.doOauthVerify(this, SHARE_MEDIA.SINA, mAuthListener);
	}
	public void weixinLogin(){
		mController.doOauthVerify(this, SHARE_MEDIA.WEIXIN, mAuthListener);
	}
	
	/**
	 * 登陆成功跳转到主页
	 */
	private void jumpToMain(){
		//跳转到主页
		Intent intent = new Intent();
		// MainActivity receives the login marker and the cart flag. This activity is not finished
		// here.
		intent.setClass(context, MainActivity.class);
		intent.putExtra(LOGIN_SUCCESS, true);//标识为登陆成功
		intent.putExtra(IS_FROM_SHOPPING_CART , isFromShoppingCart);
		startActivity(intent);
		//购物车改变
		Intent cartIntent = new Intent();
		// Broadcast through the broadcastManager inherited from BaseActivity, so cart views
		// refresh after the login changes the user.
		cartIntent.setAction(BroadcastAction.ACTION_SHOPPING_CART_UPDATE);
		broadcastManager.sendBroadcast(cartIntent);
	}
}

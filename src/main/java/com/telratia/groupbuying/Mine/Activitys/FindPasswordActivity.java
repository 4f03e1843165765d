/*
 * Resets a forgotten password with two requests made directly through AsyncHttpClient. getCode
 * sends a GET to Constants.SEND_CODE_URL for a code to the phone number, and sendFindPassInfo
 * POSTs the phone, new password and code to Constants.FIND_PASS_URL. Both parse a JSON reply where
 * "s" equal to 0 means success, and both toast the "m" text. A successful code request starts the
 * countdown on the get-code button. A successful reset returns result code 1 with
 * IS_REGISTER_SUCCESS, USERNAME and PASSWORD extras, then finishes.
 */
package com.telratia.groupbuying.Mine.Activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrilio.android.widget.util.MatcherUtils;
import cn.fenrilio.android.widget.util.ToastUtil;

import com.android.widget.button.CountDownButton;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Activitys.BaseActivity;
import com.telratia.groupbuying.Base.Singleton.Constants;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView window_head_name;
	private EditText find_phone, new_pass, find_proving;
	private Button find_get_proving_btn, find_next_btn;
	private String okCode;
	private Context
	context = this;
	/**
	 * Runs the countdown on find_get_proving_btn after initInfo binds it; start is called only
	 * when the code request succeeds.
	 */
	private CountDownButton downBtn = new CountDownButton();
	// async-http 1.4.4 holds a handler only weakly once its request thread ends: the screen keeps the last one.
	private AsyncHttpResponseHandler handler;
	/**
	 * Extra keys for the result that sendFindPassInfo passes to setResult.
	 */
	public static final String USERNAME = "USERNAME";
	public static final String PASSWORD = "PASSWORD";
	public static final String IS_REGISTER_SUCCESS = "IS_REGISTER_SUCCESS";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_find_password);
		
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
		window_head_name = (TextView)findViewById(R.id.window_head_name);
		find_phone = (EditText)findViewById(R.id.find_phone);
		new_pass = (EditText)findViewById(R.id.new_pass);
		find_proving = (EditText)findViewById(R.id.find_proving);
		find_get_proving_btn= (Button)findViewById(R.id.find_get_proving_btn);
		find_next_btn= (Button)findViewById(R.id.find_next_btn);
		
	}
	
	private void initInfo() {
		bindExit();
		// Binds the countdown helper to the button before any click can reach downBtn.start.
		downBtn.init(context, find_get_proving_btn);
		window_head_name.setVisibility(View.VISIBLE);
		window_head_name.setText("忘记密码");
	}
	
	private void setListener() {
		find_get_proving_btn.setOnClickListener(this);
		find_next_btn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// The phone is checked on every click, so neither button does anything until the phone
		// field holds a valid number.
		String phoneNum = find_phone.getText().toString().trim();
		if(!MatcherUtils.isPhoneNum(phoneNum)){
			ToastUtil.Show(context, R.string.username_popup_error);
			return;
		}
		switch (v.getId()) {
		case R.id.find_get_proving_btn:
			if(!MatcherUtils.isPhoneNum(phoneNum)){
				ToastUtil.Show(context, getString(R.string.username_popup_error));
				return;
			}
			getCode(phoneNum);
			break;
		case R.id.find_next_btn:
			// 找回密码
			String phone = find_phone.getText().toString().trim();
			String newPass = new_pass.getText().toString().trim();
			String code = find_proving.getText().toString().trim();
			if(!MatcherUtils.isNotNull(phone)){
				ToastUtil.Show(context, "请输入手机号");
				return;
			}
			if(!MatcherUtils.isNotNull(newPass)){
				ToastUtil.Show(context, "请输入新密码");
				return;
			}
			if(!MatcherUtils.isNotNull(code)){
				ToastUtil.Show(context, "请输入验证码");
				return;
			}
			
			sendFindPassInfo(phone, newPass, code);
			break;
		}
	}
	
	void getCode(String mobile){
		AsyncHttpClient client = new AsyncHttpClient();
		// 30 second timeout for the request.
		client.setTimeout(30000);
		RequestParams params = new RequestParams();
		// Sent as query parameters on the GET, together with type find_pass.
		params.put("username", mobile);
		params.put("type", "find_pass");
		client.get(Constants.SEND_CODE_URL, params, handler = new AsyncHttpResponseHandler() {
			public void onSuccess(String content) {
				Log.d("devlog", content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					String status = jsonObject.getString("s");
					int sign = Integer.parseInt(status);
					// Only s equal to 0 starts the countdown, while the "m" message is toasted for
					// any status, so server-side failures are shown too.
					if (sign == 0) {
						downBtn.start();
					}
					Toast.makeText(context, jsonObject.getString("m"), Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onStart() {
				super.onStart();
				// The dialog covers the whole request, and onFinish dismisses it whether the
				// request succeeded or failed.
				showProgressDialog(context, "正在请求发送验证码...");
			}
			@Override
			public void onFinish() {
				super.onFinish();
				dismissProgressDialog();
			}
		});
	}
	
	void sendFindPassInfo(final String username, final String new_pass, String check_code){
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(30000);
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("password", new_pass);
		params.put("code", check_code);
		// The password and code go in the POST body rather than in the URL.
		client.post(Constants.FIND_PASS_URL, params, handler = new AsyncHttpResponseHandler(){
			public void onSuccess(String content) {
				Log.d("devlog", content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					String status = jsonObject.getString("s");
					int sign = Integer.parseInt(status);
					if (sign == 0) {
						// Result code 1 is a custom value, not RESULT_OK; the caller gets back the
						// phone and the new password, with IS_REGISTER_SUCCESS set to true.
						FindPasswordActivity.this.setResult(1, new Intent().putExtra(IS_REGISTER_SUCCESS, true).putExtra(USERNAME, username).putExtra(PASSWORD, new_pass));
						finish();
					}
					Toast.makeText(context, jsonObject.getString("m"), Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onStart() {
				super.onStart();
				// Same dialog pattern as getCode, opened here and closed in onFinish.
				showProgressDialog(context, "正在请求找回密码...");
			}
			@Override
			public void onFinish() {
				super.onFinish();
				dismissProgressDialog();
			}
		});
	}
}

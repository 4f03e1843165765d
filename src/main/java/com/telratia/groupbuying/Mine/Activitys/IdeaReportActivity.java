/*
 * Collects a feedback message with optional QQ, phone and WeChat contacts, and sends them with the
 * user's uid through MineServerIneraction.ideaReport. Only the content field is required; if it is
 * empty, a prompt appears and nothing is sent. The server response is toasted, and the screen
 * closes only when the response reports success.
 */
package com.telratia.groupbuying.Mine.Activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.fenrilio.android.widget.util.MatcherUtils;
import cn.fenrilio.android.widget.util.ToastUtil;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Activitys.BaseActivity;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponse;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponseCallback;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.Mine.ServerInteraction.MineServerIneraction;
import com.umeng.analytics.MobclickAgent;

public class IdeaReportActivity extends BaseActivity{

	/**
	 * Same object as this, so the anonymous click listener and callback can use it as a Context.
	 */
	private Context context = this;
	private EditText opinion_content_editText = null, opinion_qq_editText = null, opinion_wechat_editText = null, opinion_phone_editText = null;
	private Button opinion_send_btn = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_idea_report);
		initView();
		initInfo();
		setListener();
	}
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void initView() {
		opinion_content_editText = (EditText)findViewById(R.id.opinion_content_editText);
		opinion_qq_editText = (EditText)findViewById(R.id.opinion_qq_editText);
		opinion_phone_editText = (EditText)findViewById(R.id.opinion_phone_editText);
		opinion_wechat_editText = (EditText)findViewById(R.id.opinion_wechat_editText);
		opinion_send_btn = (Button)findViewById(R.id.opinion_send_btn);
	}
	private void initInfo() {
		bindExit();
		setHeadName(R.string.more_about_idea_text);
	}
	private void setListener(){
		opinion_send_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// uid is read from DataManager at click time, so it reflects the current login.
				String uid = DataManager.shareInstance().getUID();
				String content = opinion_content_editText.getText().toString().trim();
				String qq = opinion_qq_editText.getText().toString().trim();
				String mobile = opinion_phone_editText.getText().toString().trim();
				String wechat = opinion_wechat_editText.getText().toString().trim();
				// Only the content is validated; the contact fields are sent as typed, empty or
				// not.
				if(MatcherUtils.isEmpty(content)) {
					ToastUtil.Show(context, R.string.please_write_your_iponion);
				}else{
					// The dialog opens before the request is made and is closed by the callback's
					// onFinish.
					showProgressDialog(context, "正在处理...");
					MineServerIneraction.shareInstance().ideaReport(uid, content, qq, mobile, wechat, new ServerResponseCallback() {

						@Override
						public void onFinish() {
							dismissProgressDialog();
						}

						@Override
						public void onResponse(ServerResponse response) {
							// The response message is shown for both outcomes, before any finish.
							response.toast(context);
							if(response.success()){
								finish();
							}
						}
					});
				}
			}
		});
	}
}

/*
 * Shows the signed-in user's points and links to a points record screen and two server-hosted
 * pages. The score comes from DataManager's current user, or reads "0" when there is none. All
 * three rows share onClick, which picks the target by view id.
 */
package com.telratia.groupbuying.Mine.Activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Activitys.BaseActivity;
import com.telratia.groupbuying.Base.Activitys.WebViewUrlActivity;
import com.telratia.groupbuying.Base.Singleton.Constants;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.Mine.Models.UserInfo;
import com.umeng.analytics.MobclickAgent;

public class MyIntegralActivity extends BaseActivity implements View.OnClickListener {

	private Context context = this;
	private TextView window_head_name = null;
	private TextView my_integral_score = null;
	private RelativeLayout my_integral_score_record = null;
	private RelativeLayout my_integral_score_events = null;
	private RelativeLayout my_integral_score_explain = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_my_integral);
		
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
		window_head_name = (TextView) findViewById(R.id.window_head_name);
		my_integral_score = (TextView) findViewById(R.id.my_integral_score);
		my_integral_score_record = (RelativeLayout) findViewById(R.id.my_integral_score_record);
		my_integral_score_events = (RelativeLayout) findViewById(R.id.my_integral_score_events);
		my_integral_score_explain = (RelativeLayout) findViewById(R.id.my_integral_score_explain);
	}
	
	private void initInfo() {
		bindExit();
		window_head_name.setText("我的积分");
		window_head_name.setVisibility(View.VISIBLE);
		UserInfo info = DataManager.shareInstance().currentUser();
		if (info != null) {
			// integral is put straight into the TextView, so it appears exactly as the stored
			// string.
			my_integral_score.setText(info.integral);
		} else {
			my_integral_score.setText("0");
		}
	}
	
	private void setListener() {
		my_integral_score_record.setOnClickListener(this);
		my_integral_score_events.setOnClickListener(this);
		my_integral_score_explain.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// One intent is reused and the view id picks its target; the two web rows open
		// WebViewUrlActivity with a title and GET_HTML_URL plus a type query, e.g. the events row
		// loads GET_HTML_URL followed by "?type=integral_event".
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.my_integral_score_record:
			intent.setClass(this, IntegralListActivity.class);
			startActivity(intent);
			break;
		case R.id.my_integral_score_events:
			intent.setClass(this, WebViewUrlActivity.class);
			intent.putExtra("title", "积分活动");
			intent.putExtra("url", Constants.GET_HTML_URL + "?type=integral_event");
			startActivity(intent);
			break;
		case R.id.my_integral_score_explain:
			intent.setClass(this, WebViewUrlActivity.class);
			intent.putExtra("title", "积分说明");
			intent.putExtra("url", Constants.GET_HTML_URL + "?type=integral_explain");
			startActivity(intent);
			break;
		}
	}

}

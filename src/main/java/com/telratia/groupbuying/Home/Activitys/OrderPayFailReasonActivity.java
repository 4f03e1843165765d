/*
 * Displays a payment failure's result code and error message. Both arrive as intent extras under
 * the RESULT and REASON keys, set by jumpTo.
 */
package com.telratia.groupbuying.Home.Activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Activitys.BaseActivity;

public class OrderPayFailReasonActivity extends BaseActivity {
	public static String RESULT = "RESULT";
	public static String REASON = "REASON";
	private TextView order_pay_fail_result = null;
	private TextView order_pay_fail_reason = null;

	/**
	 * Any exception while starting the screen is swallowed and reported as false.
	 */
	public static boolean jumpTo(Context context, String result, String errorMsg) {
		boolean ret = false;
		try {
			Intent intent = new Intent();
			intent.setClass(context, OrderPayFailReasonActivity.class);
			intent.putExtra(RESULT, result);
			intent.putExtra(REASON, errorMsg);
			context.startActivity(intent);
			ret = true;
		} catch (Exception e) {
		}
		return ret;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_order_pay_fail_reason);
		initViews();
		initInfo();
	}

	/**
	 * The header is set up here together with the view lookups; initInfo needs both TextViews
	 * found before it fills them.
	 */
	private void initViews() {
		bindExit();
		setHeadName("失败原因");
		order_pay_fail_result = (TextView) findViewById(R.id.order_pay_fail_result);
		order_pay_fail_reason = (TextView) findViewById(R.id.order_pay_fail_reason);
	}

	private void initInfo() {
		String result = getIntent().getStringExtra(RESULT);
		String reason = getIntent().getStringExtra(REASON);
		order_pay_fail_result.setText(result);
		order_pay_fail_reason.setText(reason);
	}

}

// Stand-in for the Ping++ payment screen (com.pingplusplus.android.PaymentActivity), reached through the manifest
// alias <package>.wxapi.WXPayEntryActivity. No payment channel is here: it answers unpaid ("fail") unless a test
// sets the answer with setAnswer; without a charge it answers "invalid". The result Bundle holds pay_result,
// error_msg and extra_msg.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
	public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";
	private static String answer = "fail";
	private static String answerError = "no payment channel";

	/** For tests only: the pay_result (success|fail|cancel|invalid) and error_msg of the screens that follow. */
	public static void setAnswer(String payResult, String errorMsg) {
		answer = payResult;
		answerError = errorMsg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String charge = getIntent().getStringExtra(EXTRA_CHARGE);
		Intent data = new Intent();
		data.putExtra("pay_result", charge == null ? "invalid" : answer);
		data.putExtra("error_msg", charge == null ? "no charge" : answerError);
		data.putExtra("extra_msg", "");
		setResult(RESULT_OK, data);
		finish();
	}
}

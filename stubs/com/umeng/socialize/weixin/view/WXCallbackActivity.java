// Stand-in for Umeng socialize (com.umeng.socialize.weixin.view.WXCallbackActivity): the screen WeChat calls back;
// no WeChat app answers here, so it just closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}

/*
 * Declares an activity that adds nothing of its own to WXCallbackActivity.
 */
package com.nordavik.groupbuying.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}

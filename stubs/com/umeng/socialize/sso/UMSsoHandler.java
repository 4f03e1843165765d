// Stand-in for Umeng socialize (com.umeng.socialize.sso.UMSsoHandler): a platform handler. No platform app is
// started, so there is no SSO result to take back in authorizeCallBack.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {
	private SHARE_MEDIA platform;
	protected String targetUrl;
	protected String title;

	protected UMSsoHandler(SHARE_MEDIA platform) {
		this.platform = platform;
	}

	public SHARE_MEDIA getPlatform() {
		return platform;
	}

	protected void setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
	}

	public int getRequestCode() {
		return 5650 + platform.ordinal();
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void addToSocialSDK() {
		SocializeConfig.addPlatform(platform);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}

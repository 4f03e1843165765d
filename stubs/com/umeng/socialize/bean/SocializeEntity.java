// Stand-in for Umeng socialize (com.umeng.socialize.bean.SocializeEntity): what a controller shared.
package com.umeng.socialize.bean;

public class SocializeEntity {
	private final String shareContent;

	public SocializeEntity(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareContent() {
		return shareContent;
	}
}

// Stand-in for Umeng socialize (com.umeng.socialize.sso.SinaSsoHandler): the Sina Weibo platform.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaSsoHandler extends UMSsoHandler {
	public SinaSsoHandler() {
		super(SHARE_MEDIA.SINA);
	}
}

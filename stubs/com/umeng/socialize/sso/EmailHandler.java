// Stand-in for Umeng socialize (com.umeng.socialize.sso.EmailHandler): sharing by e-mail.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class EmailHandler extends UMSsoHandler {
	public EmailHandler() {
		super(SHARE_MEDIA.EMAIL);
	}
}

package com.zaltetro.lib.utils;

import android.content.Context;
import android.content.Intent;

import com.zaltetro.lib.service.KFMainService;

/**
 * The XMPP server's settings (system properties, loopback defaults) and service start.
 */
public class KFTools {

	/** XMPP domain, also the host connected to: zaltetro.xmpp.domain */
	public static final String APP_DOMAIN = System.getProperty("zaltetro.xmpp.domain", "localhost");
	/** c2s port: zaltetro.xmpp.port */
	public static final int APP_PORT = Integer.getInteger("zaltetro.xmpp.port", 15222);
	public static final String APP_AT_DOMAIN = "@" + APP_DOMAIN;
	/** a workgroup is an account of the domain: name + this */
	public static final String APP_AT_WORKGROUP_DOMAIN = APP_AT_DOMAIN;
	/** the full JID that answers the user tag IQs: zaltetro.xmpp.tag */
	public static final String ZALTETRO_TAG_DOMAIN = System.getProperty("zaltetro.xmpp.tag", "tag" + APP_AT_DOMAIN + "/agent");
	public static final String ZALTETRO_TAG_NAMESPACE = "urn:zaltetro:tag";
	/** Smack's debugger opens a window: off */
	public static final boolean APP_DEBUG = false;

	public static void startSvcIntent(Context context, String action) {
		Intent intent = new Intent(action);
		// setClass makes the intent explicit, which startService requires on newer Android
		// versions.
		intent.setClass(context, KFMainService.class);
		context.startService(intent);
	}
}

// Stand-in for Umeng socialize (com.umeng.socialize.bean.SocializeConfig): a controller's platforms, SSO handlers
// and extra share listeners. Platforms added with addToSocialSDK are known to every controller, as in the SDK.
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SocializeConfig {
	private static final Set<SHARE_MEDIA> added = EnumSet.noneOf(SHARE_MEDIA.class);
	private final Map<Integer, UMSsoHandler> ssoHandlers = new HashMap<Integer, UMSsoHandler>();
	private final List<SHARE_MEDIA> order = new ArrayList<SHARE_MEDIA>();
	private final Set<SHARE_MEDIA> removed = EnumSet.noneOf(SHARE_MEDIA.class);
	private final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<SocializeListeners.SnsPostListener>();

	public static synchronized void addPlatform(SHARE_MEDIA platform) {
		added.add(platform);
	}

	public void setSsoHandler(UMSsoHandler handler) {
		ssoHandlers.put(handler.getRequestCode(), handler);
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return ssoHandlers.get(requestCode);
	}

	/** The stand-in shows no toast, so there is none to close. */
	public void closeToast() {
	}

	public void setPlatformOrder(SHARE_MEDIA... platforms) {
		order.clear();
		order.addAll(Arrays.asList(platforms));
	}

	public void removePlatform(SHARE_MEDIA... platforms) {
		removed.addAll(Arrays.asList(platforms));
	}

	public void registerListener(SocializeListeners.SnsPostListener listener) {
		listeners.add(listener);
	}

	public void cleanListeners() {
		listeners.clear();
	}

	public List<SocializeListeners.SnsPostListener> getListeners() {
		return new ArrayList<SocializeListeners.SnsPostListener>(listeners);
	}

	/** The platform a share goes to: the first in the order that is added and not removed, else null. */
	public SHARE_MEDIA sharePlatform() {
		synchronized (SocializeConfig.class) {
			for (SHARE_MEDIA platform : order.isEmpty() ? Arrays.asList(SHARE_MEDIA.values()) : order) {
				if (!removed.contains(platform) && (added.contains(platform) || hasHandler(platform))) {
					return platform;
				}
			}
		}
		return null;
	}

	private boolean hasHandler(SHARE_MEDIA platform) {
		for (UMSsoHandler handler : ssoHandlers.values()) {
			if (handler.getPlatform() == platform) {
				return true;
			}
		}
		return false;
	}
}

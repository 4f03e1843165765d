// Stand-in for Umeng socialize (com.umeng.socialize.controller.UMSocialService): no share board or platform app is
// opened. Sign-in completes with a stand-in identity made from the platform (uid "standin_<platform>"); a share goes
// to the config's first platform and reports status 200 (or -1 when no platform is set up). Callbacks come on the
// main thread.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

public class UMSocialService {
	private static final int STATUS_OK = 200;
	private final SocializeConfig config = new SocializeConfig();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<SHARE_MEDIA, String> webSites = new EnumMap<SHARE_MEDIA, String>(SHARE_MEDIA.class);
	private String shareContent;
	private UMImage shareImage;

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	/**
	 * The image is only kept here and never reaches the SocializeEntity a share reports, whereas
	 * the SDK sends it along with the shared content.
	 */
	public void setShareImage(UMImage image) {
		shareImage = image;
	}

	public void setAppWebSite(SHARE_MEDIA platform, String url) {
		webSites.put(platform, url);
	}

	public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
		handler.post(new Runnable() {
			public void run() {
				listener.onStart(platform);
				String name = platform.name().toLowerCase(Locale.US);
				Bundle value = new Bundle();
				value.putString("uid", "standin_" + name);
				value.putString("screen_name", "Stand-in " + name + " user");
				listener.onComplete(value, platform);
			}
		});
	}

	/**
	 * The platform argument is ignored and no stored sign-in is removed; the SDK deletes that
	 * platform's authorisation before reporting the status.
	 */
	public void deleteOauth(Context context, SHARE_MEDIA platform, final SocializeListeners.SocializeClientListener listener) {
		handler.post(new Runnable() {
			public void run() {
				listener.onStart();
				listener.onComplete(STATUS_OK, new SocializeEntity(shareContent));
			}
		});
	}

	public void openShare(Activity activity, final SocializeListeners.SnsPostListener listener) {
		final SHARE_MEDIA platform = config.sharePlatform();
		final SocializeEntity entity = new SocializeEntity(shareContent);
		handler.post(new Runnable() {
			public void run() {
				int status = platform == null ? -1 : STATUS_OK;
				for (SocializeListeners.SnsPostListener l : config.getListeners()) {
					l.onStart();
					l.onComplete(platform, status, entity);
				}
				if (listener != null) {
					listener.onStart();
					listener.onComplete(platform, status, entity);
				}
			}
		});
	}
}

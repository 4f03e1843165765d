// Stand-in for Umeng push (com.umeng.message.PushAgent): registration makes a device token locally
// (SHA-1 of package name and ANDROID_ID), keeps it and reports it once, on the main thread.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.security.MessageDigest;

public class PushAgent {
	static final String PREFS = "umeng_push_standin";
	static final String KEY_TOKEN = "device_token";
	private static PushAgent instance;
	private final Context context;

	private PushAgent(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) { // a new application (test) starts afresh
			instance = new PushAgent(context);
		}
		return instance;
	}

	/** A device already registered is not told again; UmengRegistrar gives its token. */
	public void enable(final IUmengRegisterCallback callback) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (prefs.getString(KEY_TOKEN, null) != null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				String token = makeToken();
				prefs.edit().putString(KEY_TOKEN, token).commit();
				if (callback != null) {
					callback.onRegistered(token);
				}
			}
		});
	}

	private String makeToken() {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest((context.getPackageName() + "/" + id).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}

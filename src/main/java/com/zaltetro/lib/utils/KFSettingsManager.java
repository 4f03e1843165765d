/*
 * Stores the XMPP username and password in a private SharedPreferences file and returns an empty
 * string for either until it is set. The single instance is built from the application context on
 * the first call. The setters use commit(), which writes to disk before returning.
 */
package com.zaltetro.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored XMPP account ("" when none yet).
 */
public class KFSettingsManager {

	private static KFSettingsManager settingsManager;
	private final SharedPreferences prefs;

	private KFSettingsManager(Context context) {
		prefs = context.getSharedPreferences("zaltetro_settings", Context.MODE_PRIVATE);
	}

	public static KFSettingsManager getSettingsManager(Context context) {
		if (settingsManager == null) {
			settingsManager = new KFSettingsManager(context.getApplicationContext());
		}
		return settingsManager;
	}

	public String getUsername() {
		return prefs.getString("username", "");
	}

	public void setUsername(String username) {
		prefs.edit().putString("username", username).commit();
	}

	public String getPassword() {
		return prefs.getString("password", "");
	}

	public void setPassword(String password) {
		prefs.edit().putString("password", password).commit();
	}
}

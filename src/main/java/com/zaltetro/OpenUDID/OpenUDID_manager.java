/*
 * Holds a device id in a static field. sync reads it from the app's private preferences, and on
 * the first run it generates one and stores it there. Until sync has run, getOpenUDID returns null
 * and isInitialized returns false.
 */
package com.zaltetro.OpenUDID;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

/**
 * An open device id: made once at random and kept in the app's preferences.
 */
public class OpenUDID_manager {

	private static String openUDID;

	public static void sync(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
		openUDID = prefs.getString("openudid", null);
		if (openUDID == null) {
			// Produces 16 hex digits, zero-padded; a negative long prints as its two's-complement
			// form, so -1 becomes ffffffffffffffff.
			openUDID = String.format("%016x", new SecureRandom().nextLong());
			// commit writes synchronously, so the id is already saved when sync returns.
			prefs.edit().putString("openudid", openUDID).commit();
		}
	}

	public static boolean isInitialized() {
		return openUDID != null;
	}

	public static String getOpenUDID() {
		return openUDID;
	}
}

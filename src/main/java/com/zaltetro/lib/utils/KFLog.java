/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package com.zaltetro.lib.utils;

import android.util.Log;

public class KFLog {

	public static void d(String message) {
		Log.d("zaltetro", message);
	}
}

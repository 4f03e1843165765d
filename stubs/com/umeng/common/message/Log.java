// Stand-in for Umeng's logger (com.umeng.common.message.Log): hands the line on to android.util.Log.
package com.umeng.common.message;

public class Log {
	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}
}

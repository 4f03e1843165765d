package cn.fenrilio.android.widget.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast操作
 *
 */
public class ToastUtil {
	/**
	 * @param context
	 * @param msg
	 */
	public static void Show(Context context, String msg) {
		// Short-duration toast from a literal message.
		Toast.makeText(context, msg,Toast.LENGTH_SHORT).show();
	}
	/**
	 * @param context
	 * @param resId
	 */
	public static void Show(Context context, int resId) {
		// Same as above, with the text read from a string resource.
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}

package cn.trinea.android.common.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * @Description: mDialog相关
 *
 */

public class DialogUtils {
	/**
	 * 通过Window.setType()方法设置Dialog的窗口类型，这里指定2003（TYPE_SYSTEM_ALERT）为全局窗体
	 * @Title: getAppDialog
	 * @Description: 返回全局mDialog、解决mDialog显示需要token的问题
	 * @param context
	 * @return Dialog
	 */
	public static Dialog getAppDialog(Context context) {
		// The TYPE_SYSTEM_ALERT window type lets this dialog show without an activity window
		// token, so an application context can be passed. Showing it needs the system alert window
		// permission.
		Dialog dialog = new Dialog(context);
		// dailog的显示方式
		Window window = dialog.getWindow();
		window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		return dialog;
	}
}

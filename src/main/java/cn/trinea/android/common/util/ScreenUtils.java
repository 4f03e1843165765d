package cn.trinea.android.common.util;

import android.content.Context;

/**
 * @Description: 屏幕尺寸换算
 *
 */
public class ScreenUtils {
	/**
	 * dp转像素, unrounded: 1dp at density 1.5 gives 1.5f.
	 */
	public static float dpToPx(Context context, float dp) {
		// density is the scale against a 160 dpi screen, so 10dp at 2.0 gives 20f.
		return dp * context.getResources().getDisplayMetrics().density;
	}
}

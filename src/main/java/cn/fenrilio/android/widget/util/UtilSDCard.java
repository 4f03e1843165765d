/*
 * Enum singleton wrapping Environment that reports whether external storage is mounted and returns
 * its root path with a trailing separator, so callers can append names directly.
 */
package cn.fenrilio.android.widget.util;

import android.os.Environment;

import java.io.File;

public enum UtilSDCard {
    INSTANCE;
    /**
	 * SD卡是否存在
	 * 
	 * @return true 有SD卡,反之无
	 */
	public boolean isExistSDCard() {
		boolean result = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		return result;
	}

	/**
	 * 获取内存卡路径
	 * 
	 * @return 内存卡路径
	 */
	public String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator;
	}
}

package cn.fenrilio.android.widget.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件操作工具类, single-element enum used as a singleton.
 */
public enum UtilData {
	INSTANCE;
	private static final String HOME_FOLDER = "WmyImage";

	/**
	 * 删除文件, a folder with everything in it; a missing file is ignored.
	 */
	public void deleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		// listFiles is null for a plain file, so only folders recurse. A folder's children are
		// deleted first because only an empty folder can be deleted.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}

	/**
	 * 保存图片为JPEG, creating the missing folders of the path.
	 */
	public void saveBitmap(Bitmap bitmap, String path) throws IOException {
		File file = new File(path);
		File parent = file.getParentFile();
		// The exists check keeps an existing folder out of this test, so only a failed mkdirs
		// throws.
		if (parent != null && !parent.exists() && !parent.mkdirs()) {
			throw new IOException("cannot create " + parent);
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			// Quality 100. A false return means the image was not written.
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
				throw new IOException("cannot encode " + path);
			}
			out.flush();
		} finally {
			out.close();
		}
	}

	/**
	 * 获取本库的文件目录, the same folder that UtilPhoto's default photo path names.
	 */
	public String getHomePath() {
		// HOME_FOLDER is appended with no separator of its own.
		return UtilSDCard.INSTANCE.getSDCardPath() + HOME_FOLDER;
	}
}

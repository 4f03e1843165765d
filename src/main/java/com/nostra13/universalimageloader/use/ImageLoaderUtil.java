package com.nostra13.universalimageloader.use;

import android.graphics.Bitmap;

import com.nordavik.groupbuying.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The app's display options for ImageLoader: memory and disk cached, with placeholder images.
 */
public class ImageLoaderUtil {

	/**
	 * 默认占位图: ic_empty while loading or without a URL, ic_error when loading fails.
	 */
	public static DisplayImageOptions getPoints() {
		return getPoints(R.drawable.ic_empty, R.drawable.ic_empty, R.drawable.ic_error);
	}

	/**
	 * @param loading 加载中显示的图片
	 * @param empty   URL为空时显示的图片
	 * @param fail    加载失败时显示的图片
	 */
	public static DisplayImageOptions getPoints(int loading, int empty, int fail) {
		// RGB_565 stores 2 bytes per pixel instead of 4, which halves decoded bitmap memory but
		// drops transparency. Each call builds a new options object.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(loading)
				.showImageForEmptyUri(empty)
				.showImageOnFail(fail)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
}

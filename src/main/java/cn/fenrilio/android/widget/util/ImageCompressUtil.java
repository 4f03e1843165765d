/*
 * Turns a picture file into JPEG bytes at quality 80 whose longer side is at most 800 px. It reads
 * only the image size first, then decodes with the largest power-of-two sample that keeps the
 * longer side at or above 800 px, then scales the rest of the way exactly.
 */
package cn.fenrilio.android.widget.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 图片压缩工具类
 */
public class ImageCompressUtil {
	/** 长边上限 */
	private static final int MAX_SIDE = 800;
	/** JPEG质量 */
	private static final int QUALITY = 80;

	/**
	 * 读取图片文件, 缩小到长边不超过MAX_SIDE, 压缩为JPEG字节
	 */
	public static byte[] bitmapToByte(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels, so a large
		// photo is measured without being loaded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Power-of-two sampling first, e.g. 3264 px gives 4 and 816 px; exact scaling follows.
		int side = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		while (side / (sample * 2) >= MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// An undecodable file ends in an IOException rather than a null result.
		if (bitmap == null) {
			throw new IOException("cannot decode " + path);
		}
		side = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (side > MAX_SIDE) {
			// E.g. a 1000x600 picture gets sample 1 and scale 0.8, giving 800x480; Math.max(1, …)
			// keeps a very thin side from rounding to zero, and the unscaled bitmap is recycled
			// once the copy exists.
			float scale = (float) MAX_SIDE / side;
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
			bitmap.recycle();
			bitmap = scaled;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
		bitmap.recycle();
		return out.toByteArray();
	}
}

/*
 * Enum singleton that launches the camera or an image picker for a result, and shrinks and stores
 * a taken photo. Both launches first check that external storage is mounted and show a toast
 * otherwise; results come back to the Activity's onActivityResult under FOR_CAMERA or FOR_ALBUM.
 * saveBitmap deletes the file from getDefaultFile before writing the shrunk bitmap to
 * getDefaultPhotoPath.
 */
package cn.fenrilio.android.widget.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

/**
 * 照片工具类
 *
 */
public enum UtilPhoto {
    INSTANCE;
	private static final String DEFAULT_PHOTO = "/camera_default.jpg";

	public static final int FOR_ALBUM = 4001;
	public static final int FOR_CAMERA = 4002;

	/**
	 * 启动摄像头
	 * 
	 * @param context
	 */
	public void startCamera(Activity context) {
		if (UtilSDCard.INSTANCE.isExistSDCard()) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			context.startActivityForResult(intent, FOR_CAMERA);

		} else {
			Toast.makeText(context, "没有检测到SD卡", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 启动相册
	 * 
	 * @param context
	 */
	public void startAlbum(Activity context) {
		if (UtilSDCard.INSTANCE.isExistSDCard()) {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			context.startActivityForResult(intent, FOR_ALBUM);
		} else {
			Toast.makeText(context, "没有检测到SD卡", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 获取默认存储图片路径
	 * 
	 * @return 图片路径
	 */
	public String getDefaultPhotoPath() {
		return UtilSDCard.INSTANCE.getSDCardPath() + "WmyImage/"
				+ DEFAULT_PHOTO;
	}

	/**
	 * 保持图片
	 * 
	 * @param bitmap
	 *            图片
	 */
	public void saveBitmap(Bitmap bitmap) {
		//删除已有的
		UtilData.INSTANCE.deleteFile(getDefaultFile());
		// IOException from saving is rethrown unchecked, so the caller learns that saving failed.
		try {
			//压缩文件并保存SD卡中
			UtilData.INSTANCE.saveBitmap(smallBitmap(bitmap), getDefaultPhotoPath());
		} catch (IOException e) {
			throw new IllegalStateException("Failed to save photo to " + getDefaultPhotoPath(), e);
		}
	}

	/**
	 * 压缩图片,降低分辨率
	 * 
	 * @param bmp
	 *            图片
	 * @return 处理后图片
	 */
	private Bitmap smallBitmap(Bitmap bmp) {
		//获得图片的宽高
		int width = bmp.getWidth();
		int height = bmp.getHeight();

		// The longer side is capped at 400 and the other keeps this ratio: 1600x1200 becomes
		// 400x300, 1000x2000 becomes 200x400, and an 800x800 square takes the else branch to
		// 400x400. Images already within 400 keep their size with scale 1.
		double splite = (double) width / height;//宽高比
		int newHeight = height;
		int newWidth = width;

		if (width > height) {//当宽大于高时
			if (width > 400) {
				newWidth = 400;
				newHeight = (int) (400 / splite);
			}
		} else {//当宽小于等于高时
			if (height > 400) {
				newHeight = 400;
				newWidth = (int) (400 * splite);
			}
		}

		//计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		//取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		// Separate x and y factors, 0.25 and 0.25 in the 1600x1200 case; the int truncation above
		// can make them differ slightly.
		matrix.postScale(scaleWidth, scaleHeight);

		// 得到新的图片 
		Bitmap resizeBmp = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix,
				true);

		return resizeBmp;
	}

	/**
	 * 获取默认图片文件，已存在时标记为退出时删除
	 * 
	 * @return 默认图片文件
	 */
	public File getDefaultFile() {
		File file = new File(UtilData.INSTANCE.getHomePath(), DEFAULT_PHOTO);
		if (file.exists()) {
			// An existing file is only marked for deletion at JVM exit, not removed here.
			file.deleteOnExit();
		}
		return file;
	}
}

package cn.fenrilio.android.widget.activity;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import cn.fenrilio.android.widget.util.UtilPhoto;
import cn.fenrilio.android.widget.util.UtilSDCard;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照/相册取图页面: startCamera or startAlbum, optionally crop (getCrop), and the picture's file
 * path comes back through resultPhotoPath with the ImageView given at the start.
 * Its request codes are UtilPhoto's FOR_ALBUM, FOR_CAMERA and FOR_CROP; other codes are left to
 * the subclass.
 *
 * @param <A> the application class of the app
 */
public abstract class PictureHandlerActivity<A extends Application> extends Activity {
	/**
	 * Its own request code for the crop screen. It must differ from UtilPhoto.FOR_CAMERA and
	 * FOR_ALBUM, because onActivityResult tells the three apart only by value.
	 */
	public static final int FOR_CROP = 4003;

	private ProgressDialog progressDialog;
	/** 等待结果的ImageView, null allowed */
	private ImageView targetView = null;
	/** 相机或裁剪输出的文件 */
	private File outputFile = null;

	/** 相机照片存放目录 */
	protected abstract String getCameraAbsolutePath();

	/** 视频存放目录 */
	protected abstract String getVideoAbsolutePath();

	/**
	 * 裁剪设置, no crop unless a subclass returns one with setCrop(true).
	 */
	protected Crop getCrop() {
		return new Crop();
	}

	/**
	 * 图片已就绪: the file path of the taken, picked or cropped picture.
	 */
	protected void resultPhotoPath(ImageView view, String photoPath) {
	}

	/**
	 * 启动摄像头, the photo is written to a new file in getCameraAbsolutePath().
	 */
	public void startCamera(ImageView view) {
		if (!UtilSDCard.INSTANCE.isExistSDCard()) {
			Toast.makeText(this, "没有检测到SD卡", Toast.LENGTH_SHORT).show();
			return;
		}
		targetView = view;
		// The camera app writes into this file and returns no path, so the file is chosen before
		// the camera starts and read back from the field in onActivityResult.
		outputFile = newPhotoFile();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
		startActivityForResult(intent, UtilPhoto.FOR_CAMERA);
	}

	/**
	 * 启动相册
	 */
	public void startAlbum(ImageView view) {
		if (!UtilSDCard.INSTANCE.isExistSDCard()) {
			Toast.makeText(this, "没有检测到SD卡", Toast.LENGTH_SHORT).show();
			return;
		}
		targetView = view;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, UtilPhoto.FOR_ALBUM);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other codes are left untouched so a subclass can handle them after calling super.
		if (requestCode != UtilPhoto.FOR_CAMERA && requestCode != UtilPhoto.FOR_ALBUM && requestCode != FOR_CROP) {
			return;
		}
		if (resultCode != RESULT_OK) {
			return;
		}
		// Camera and crop results are in outputFile, not in data.
		if (requestCode != UtilPhoto.FOR_ALBUM) {
			if (outputFile == null) {
				return;
			}
			// A picture that is already cropped is marked so, so photoReady does not send it to
			// the crop screen a second time.
			photoReady(outputFile, requestCode == FOR_CROP);
			return;
		}
		final Uri uri = data == null ? null : data.getData();
		if (uri == null) {
			return;
		}
		// The picked picture is copied to a file of its own off the UI thread.
		showProgressDialog(this, "正在处理...");
		new Thread(new Runnable() {
			public void run() {
				// The copy runs on this worker thread. The dialog, the toast and photoReady go
				// back to the UI thread.
				final File photo = copyToPhotoFile(uri);
				runOnUiThread(new Runnable() {
					public void run() {
						dismissProgressDialog();
						if (photo == null) {
							Toast.makeText(PictureHandlerActivity.this, "图片读取失败", Toast.LENGTH_SHORT).show();
						} else {
							photoReady(photo, false);
						}
					}
				});
			}
		}).start();
	}

	/** 裁剪或返回路径 */
	private void photoReady(File photo, boolean cropped) {
		// Crop only a picture that is not yet cropped, and only when getCrop asks for it. If no
		// crop screen exists, the uncropped path is returned instead.
		if (!cropped && getCrop().isCrop() && startCrop(photo)) {
			return;
		}
		resultPhotoPath(targetView, photo.getAbsolutePath());
	}

	/**
	 * 启动系统裁剪, false when no crop screen is installed.
	 */
	private boolean startCrop(File photo) {
		// The crop writes to a new file, so the source picture stays as it was. The crop result
		// then comes back through outputFile.
		outputFile = newPhotoFile();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(photo), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
		try {
			startActivityForResult(intent, FOR_CROP);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	private File newPhotoFile() {
		File folder = new File(getCameraAbsolutePath());
		// mkdirs also creates missing parent folders and changes nothing for a folder that already
		// exists.
		folder.mkdirs();
		return new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
	}

	/** 把相册返回的内容复制为文件, null on failure */
	private File copyToPhotoFile(Uri uri) {
		File file = newPhotoFile();
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return file;
		} catch (Exception e) {
			// A partly written copy is removed. The null return makes the UI thread show the
			// read-failure toast.
			file.delete();
			return null;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
			}
		}
	}

	public void showProgressDialog(Context context, String message) {
		// Any earlier dialog is closed first, so only one shows at a time.
		dismissProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setIndeterminate(false);
		// It cannot be cancelled, so the user waits for the copy to finish.
		progressDialog.setCancelable(false);
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 裁剪设置
	 */
	public static class Crop {
		private boolean crop = false;

		public Crop() {
		}

		public Crop setCrop(boolean crop) {
			this.crop = crop;
			return this;
		}

		public boolean isCrop() {
			return crop;
		}
	}
}

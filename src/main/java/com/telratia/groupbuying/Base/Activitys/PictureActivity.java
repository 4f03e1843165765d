/*
 * Picture activity built on the library's PictureHandlerActivity, with the app's MyApplication as
 * its type argument. It returns the external storage root as the directory for both camera photos
 * and videos. It does not extend BaseActivity, so it carries its own toast, network check and
 * back-button helpers.
 */
package com.telratia.groupbuying.Base.Activitys;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.fenrilio.android.widget.activity.PictureHandlerActivity;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Application.MyApplication;

import java.io.File;

/**
 * 获取图片页面
 *
 */
public class PictureActivity extends PictureHandlerActivity<MyApplication> {

    /**
     * 返回相机照片路劲
     */
    @Override
    protected String getCameraAbsolutePath() {
        // Photos and videos both go to the storage root itself, not to a subfolder.
        File sd = Environment.getExternalStorageDirectory();
        String path = sd.getAbsolutePath();
        return path.toString();
    }

    /**
     * 返回视频路劲
     */
    @Override
    protected String getVideoAbsolutePath() {
    	File sd = Environment.getExternalStorageDirectory();
        String path = sd.getAbsolutePath();
        return path.toString();
    }
    
    void showToast( Context context, String showMsg) {
		Toast.makeText(context, showMsg, Toast.LENGTH_LONG).show();
	}
    
    /**
	 * @FunctionDescription: 检查当前网络状况
	 * @return false 网络不可用， true网络可用
	 */
	public boolean checkNetworkState(Context context) {
		boolean netState = false;		
		// Shows the no-network toast and returns false when there is no active network or it is
		// not available.
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity.getActiveNetworkInfo() != null) {
			netState = connectivity.getActiveNetworkInfo().isAvailable();
		}
		if (!netState) {
			showToast(context,"没有任何网络连接，请连接网络！");
		}
		return netState;
	}
    
	protected void bindExit(){		
		// Unlike the base activity's version, the click listener goes on the image itself, and
		// there is no try block, so a layout without this view makes the call throw.
		ImageView leftImageView =(ImageView)findViewById(R.id.window_head_left_image);
		leftImageView.setImageResource(R.drawable.head_return_btn);
		leftImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PictureActivity.this.finish();
			}
		});
	}
    
}

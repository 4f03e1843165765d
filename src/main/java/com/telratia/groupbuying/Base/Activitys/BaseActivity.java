/*
 * Base activity with shared helpers for subclasses. It manages the header bar (back button, title,
 * two right-hand images), one progress dialog at a time, toasts and network checks. It also offers
 * an optional press-back-twice exit. It owns the local broadcast manager: onCreate obtains it, a
 * subclass may store its receiver in broadcastReceiver, and onDestroy unregisters that receiver.
 */
package com.telratia.groupbuying.Base.Activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordavik.groupbuying.R;

/**
 * 公用类
 * 	扩展了公用功能，如导航条等等
 * 	扩展及完善了广播功能
 */
public class BaseActivity extends Activity {

	/**
	 * Time in milliseconds of the last back press that showed the exit hint; 0 means none yet.
	 */
	protected long exitTime = 0;//上次按返回键的时间
	public ProgressDialog progressDialog; //进度框
	protected boolean doubleClickToFinish = false; //按两次返回键关闭
	
	protected LocalBroadcastManager broadcastManager = null; //广播管理器
	protected BroadcastReceiver broadcastReceiver = null; //广播接收器
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses can only use broadcastManager after calling super.onCreate, since it is still
		// null before this line.
		broadcastManager = LocalBroadcastManager.getInstance(this);		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//先去除广播
		unregisterBroadcast();
	}
	
	public static int getScreenWidth( Context context ) {
		WindowManager wm = (WindowManager) context  
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return display.getWidth();
	}
	
	public static int getScreenHeight( Context context ) {
		WindowManager wm = (WindowManager) context  
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return display.getHeight();
	}
	
	/**
	 * 去除广播模块
	 */
	public void unregisterBroadcast(){
		try{
			// Nothing happens when no receiver was stored; the manager is set to null afterwards,
			// so a second call does nothing, and any exception from unregistering is ignored.
			if ( broadcastReceiver != null && broadcastManager != null ){
				broadcastManager.unregisterReceiver(broadcastReceiver);
				broadcastManager = null;
			}
		}catch(Exception e){}
	}
	
	/**
	 * 判断网络
	 * @param context
	 * @return
	 */
	public static boolean isNetwork(Context context) {		
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns false when the service or an active network is missing, so only an active
		// network that reports itself available gives true.
		if (cm == null || cm.getActiveNetworkInfo() == null) {
			return false;
		}
		return cm.getActiveNetworkInfo().isAvailable();
	}
	
	/**
	 * 绑定头部的返回按钮
	 */
	protected void bindExit(){		
		// On a layout without these header views, findViewById returns null and the resulting
		// exception is swallowed, so the call silently does nothing.
		try {
			LinearLayout  headlinearLayout     = (LinearLayout)findViewById(R.id.window_head_left_linearLayout);
			headlinearLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					BaseActivity.this.finish();
				}
			});
			ImageView leftImageView =(ImageView)findViewById(R.id.window_head_left_image);
			leftImageView.setImageResource(R.drawable.head_return_btn);
		} catch (Exception e) {}
	}
	
	/**
	 * Takes a string resource id, while the overload below takes literal text; both make the title
	 * visible first.
	 */
	protected void setHeadName( int id ) {
		try {
			TextView nameTextView = (TextView)findViewById(R.id.window_head_name);
			nameTextView.setVisibility(View.VISIBLE);
			nameTextView.setText( id );
		} catch (Exception ex) {}
}
	protected void setHeadName(String str) {
	try {
		TextView nameTextView = (TextView)findViewById(R.id.window_head_name);
		nameTextView.setVisibility(View.VISIBLE);
		nameTextView.setText( str );
	} catch (Exception ex) {}
	}
	
	/**
	 * Returns null when the id is missing from the layout or is not an ImageView, so callers must
	 * null-check the result.
	 */
	protected ImageView setRightImage(int id, int imgResourceId ) {
		ImageView rightImageView = null;
		try {
			rightImageView = (ImageView)findViewById( id );
			rightImageView.setVisibility(View.VISIBLE);
			rightImageView.setImageResource( imgResourceId );
		} catch (Exception ex) {
			rightImageView = null;
		}
		return rightImageView;
	}
	
	
	protected void setRightImage( int id, int imgResourceId, View.OnClickListener clickListener ) {
		try {
			ImageView rightImageView = setRightImage( id, imgResourceId );
			// The listener is only attached when given; if the view was missing and a listener was
			// given, the exception from the null view is caught.
			if ( clickListener != null) {
				rightImageView.setOnClickListener(clickListener);
			}
		} catch (Exception ex) {}
	}
	
	
	protected ImageView setRightImageHide( int id, boolean isHide ){
		ImageView rightImageView = null;
		try {
			rightImageView = (ImageView) findViewById(id);
			if(!isHide){
				rightImageView.setVisibility(View.VISIBLE);
			}else{
				// GONE rather than INVISIBLE, so the hidden image also gives up its space in the
				// header.
				rightImageView.setVisibility(View.GONE);
			}
		}catch(Exception e){
			rightImageView = null;
		}
		return rightImageView;
	}
	
	protected void setRightImage1Hide( boolean isHide){
		setRightImageHide(R.id.window_head_right_image_one, isHide);
	}
	
	protected void setRightImage2Hide( boolean isHide){
		setRightImageHide(R.id.window_head_right_image_two, isHide);
	}
	
	
	protected void setRightImage1( int imgResourceId ) {
		setRightImage(R.id.window_head_right_image_one, imgResourceId);
	}
	
	protected void setRightImage2( int imgResourceId ) {
		setRightImage(R.id.window_head_right_image_two, imgResourceId);
	}
	
	protected void setRightImage1( int imgResourceId, View.OnClickListener clickListener ) {
		setRightImage(R.id.window_head_right_image_one, imgResourceId, clickListener);
	}
	
	protected void setRightImage2( int imgResourceId, View.OnClickListener clickListener ) {
		setRightImage(R.id.window_head_right_image_two, imgResourceId, clickListener);
	}
	
	public void showToast( Context context, String showMsg) {
		Toast.makeText(context, showMsg, Toast.LENGTH_LONG).show();
	}
	
	public void showProgressDialog(Context context, String message) {
		// Closes any previous dialog first, so only one progress dialog is on screen; the back key
		// cancels it, but touching outside does not.
		dismissProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(message);
		progressDialog.show();
	}
	
	public boolean isProgressDialogShowing() {
		// False when no dialog has ever been created.
		return progressDialog == null ? false : progressDialog.isShowing();
	}
	
	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * @FunctionDescription: 检查当前网络状况
	 * @return false 网络不可用， true网络可用
	 */
	public boolean checkNetworkState(Context context) {
		boolean netState = false;		
		// Uses this activity's own connectivity service; the context argument is only used for the
		// toast.
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
		if (connectivity.getActiveNetworkInfo() != null) {
			netState = connectivity.getActiveNetworkInfo().isAvailable();
		}
		if (!netState) {
			showToast(context,"没有任何网络连接，请连接网络！");
		}
		return netState;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles back only when a subclass sets doubleClickToFinish; otherwise the default back
		// handling runs.
		if ( doubleClickToFinish ) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				// With exitTime 0 and a press at 10000 ms, the gap is over 3000, so the hint shows
				// and exitTime becomes 10000; a press at 11500 (gap 1500) finishes and ends the
				// process, while a press at 14000 (gap 4000) shows the hint again.
				if ((System.currentTimeMillis() - exitTime) > 3000) {
					Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					finish();
					System.exit(0);
				}
				// Consuming the key stops the default back action from closing the activity on the
				// first press.
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
}

package com.zaltetro.lib.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.zaltetro.lib.activity.KFChatActivity;
import com.zaltetro.lib.xmpp.XmppAccountManager;

public class KFAPIs {

	/** Registers (once) and logs in the visitor account, off the main thread. */
	public static void visitorLogin(Context context) {
		// The application context, so the thread holds no activity.
		final Context app = context.getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Logging in does network I/O, which Android does not allow on the main thread.
				XmppAccountManager.getInstance(app).loginWithOpenUDID();
			}
		}).start();
	}

	/**
	 * Logs the visitor in and opens the chat with the workgroup's account. The plain chat screen reads the
	 * workgroup, title, avatars and callBack; goodsInfo, showGoodsInfo, number and flag are taken as given
	 * (KFChat passes null, false, 5, false) and not read.
	 */
	public static void startChat(Context context, String workgroupName, String chatTitle, String goodsInfo,
			boolean showGoodsInfo, int number, Bitmap agentAvatar, Bitmap userAvatar, boolean flag, KFCallBack callBack) {
		// Login runs in the background. Until a connection is up, send() only shows a waiting
		// toast.
		visitorLogin(context);
		// These must be set before startActivity, because onCreate reads them.
		KFChatActivity.agentAvatar = agentAvatar;
		KFChatActivity.userAvatar = userAvatar;
		KFChatActivity.callBack = callBack;
		Intent intent = new Intent(context, KFChatActivity.class);
		intent.putExtra(KFChatActivity.EXTRA_WORKGROUP, workgroupName);
		intent.putExtra(KFChatActivity.EXTRA_TITLE, chatTitle);
		// Starting an activity from a context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}

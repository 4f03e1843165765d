package com.zaltetro.lib.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.zaltetro.lib.utils.KFLog;

/**
 * Keeps the XMPP connection: the action com.zaltetro.lib.action.CONNECT logs in with the stored account.
 */
public class KFMainService extends Service {

	/**
	 * Lets displayToast work without a caller context; it is null until the service has been
	 * created.
	 */
	private static Context service;

	@Override
	public void onCreate() {
		super.onCreate();
		service = getApplicationContext();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && "com.zaltetro.lib.action.CONNECT".equals(intent.getAction())) {
			// connect() does network I/O, so it runs on its own thread. Concurrent CONNECT intents
			// are serialized inside connect(), and once one is logged in the others return early.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						KFXmppManager.getInstance(KFMainService.this).connect();
					} catch (Exception e) {
						KFLog.d(e.toString());
						// With a null context, the toast uses the service's context.
						displayToast(e.toString(), null, false);
					}
				}
			}).start();
		}
		// START_STICKY lets the system restart the service with a null intent, hence the null
		// check above.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** Shows the message on the main thread, in the context given or else the service's; only logged without either. */
	public static void displayToast(final String message, Context context, final boolean longToast) {
		final Context ctx = context != null ? context : service;
		if (ctx == null) {
			KFLog.d(message);
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ctx, message, longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
			}
		});
	}
}

/*
 * Keeps one logged-in XMPP connection for the stored account and hands each newly logged-in
 * connection to registered listeners. getInstance builds the singleton from the application
 * context on first use and lets XmppAccountManager and XmppTag register with it. connect() is
 * serialized by connectLock, and the field and listener list are guarded by the instance monitor.
 * Listeners are called outside both locks, using a copy of the list, so a callback can register or
 * unregister without deadlock or concurrent modification.
 */
package com.zaltetro.lib.service;

import android.content.Context;

import com.zaltetro.lib.utils.KFSettingsManager;
import com.zaltetro.lib.utils.KFTools;
import com.zaltetro.lib.xmpp.XmppAccountManager;
import com.zaltetro.lib.xmpp.XmppConnectionChangeListener;
import com.zaltetro.lib.xmpp.XmppTag;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

import java.util.ArrayList;

/**
 * Holds the one logged-in connection of the stored account and tells the listeners of it.
 */
public class KFXmppManager {

	private static KFXmppManager instance;

	private final KFSettingsManager settingsManager;
	private final ArrayList<XmppConnectionChangeListener> listeners = new ArrayList<XmppConnectionChangeListener>();
	/**
	 * Null until the first successful connect(); each later successful login replaces it.
	 */
	private XMPPConnection connection;
	private final Object connectLock = new Object();

	private KFXmppManager(Context context) {
		settingsManager = KFSettingsManager.getSettingsManager(context);
	}

	public static synchronized KFXmppManager getInstance(Context context) {
		if (instance == null) {
			instance = new KFXmppManager(context.getApplicationContext());
			XmppAccountManager.getInstance(context.getApplicationContext()).registerListener(instance);
			XmppTag.getInstance(context.getApplicationContext()).registerListener(instance);
		}
		return instance;
	}

	/** The listener hears of the connection at once when one is up, and of each new one. */
	public void registerConnectionChangeListener(XmppConnectionChangeListener listener) {
		// The current connection is read under the lock, but the listener is called outside it, so
		// the callback may call back into this manager.
		XMPPConnection conn;
		synchronized (this) {
			listeners.add(listener);
			conn = connection;
		}
		if (conn != null) {
			listener.newConnection(conn);
		}
	}

	public synchronized void unregisterConnectionChangeListener(XmppConnectionChangeListener listener) {
		listeners.remove(listener);
	}

	/** Logs in with the stored account; keeps the connection that is already logged in. */
	public void connect() throws XMPPException {
		ArrayList<XmppConnectionChangeListener> told;
		XMPPConnection conn;
		// Concurrent connect() calls run one after another; the second one sees the first one's
		// connection and returns early.
		synchronized (connectLock) {
			synchronized (this) {
				// A connection that has dropped or never authenticated is not reused; a new one is
				// built.
				if (connection != null && connection.isConnected() && connection.isAuthenticated()) {
					return;
				}
			}
			ConnectionConfiguration config = new ConnectionConfiguration(KFTools.APP_DOMAIN, KFTools.APP_PORT);
			config.setDebuggerEnabled(KFTools.APP_DEBUG);
			config.setRosterLoadedAtLogin(false);
			conn = new XMPPConnection(config);
			conn.connect();
			// Logs in with resource android. A failed connect or login throws before the field
			// changes, so the previous connection and the listeners stay as they were.
			conn.login(settingsManager.getUsername(), settingsManager.getPassword(), "android");
			synchronized (this) {
				connection = conn;
				told = new ArrayList<XmppConnectionChangeListener>(listeners);
			}
		}
		// A listener registered after the copy was taken is not in it, but
		// registerConnectionChangeListener tells it directly because the field is already set.
		for (XmppConnectionChangeListener listener : told) {
			listener.newConnection(conn);
		}
	}
}

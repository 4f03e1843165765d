package com.zaltetro.lib.xmpp;

import org.jivesoftware.smack.XMPPConnection;

/**
 * Told by KFXmppManager of each new logged-in connection.
 */
public abstract class XmppConnectionChangeListener {

	/**
	 * Runs on the thread that logged in or that registered the listener, not necessarily the main
	 * thread.
	 */
	public abstract void newConnection(XMPPConnection connection);
}

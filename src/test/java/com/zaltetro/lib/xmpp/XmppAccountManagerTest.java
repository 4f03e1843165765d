/*
 * Checks the result codes of XmppAccountManager.register and the credentials stored by
 * loginWithUsername. The @After method clears the stored username, so each test starts without an
 * account.
 */
package com.zaltetro.lib.xmpp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.zaltetro.lib.KFAgent;
import com.zaltetro.lib.utils.KFSettingsManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account rules against the running prosody: too-short names refused, an existing account reused. */
@RunWith(RobolectricTestRunner.class)
public class XmppAccountManagerTest {

	@After
	public void forgetAccount() {
		KFSettingsManager.getSettingsManager(RuntimeEnvironment.getApplication()).setUsername("");
	}

	@Test
	public void tooShortNameOrPasswordIsRefused() {
		// getInstance runs before the static register calls. A five-character name gives -400001
		// and a three-character password gives -400002.
		XmppAccountManager.getInstance(RuntimeEnvironment.getApplication());
		assertEquals(-400001, XmppAccountManager.register("abc12", "zaltetro"));
		assertEquals(-400002, XmppAccountManager.register("abcdef", "abc"));
	}

	@Test
	public void existingAccountIsReused() throws Exception {
		KFAgent.assertServerUp();
		Application app = RuntimeEnvironment.getApplication();
		XmppAccountManager manager = XmppAccountManager.getInstance(app);
		// A time-stamped name means each run registers a fresh account on the persistent server;
		// registering it a second time gives -400003.
		String name = "visitor" + System.currentTimeMillis();
		assertEquals(1, XmppAccountManager.register(name, "zaltetro"));
		assertEquals(-400003, XmppAccountManager.register(name, "zaltetro"));

		manager.loginWithUsername(name);
		assertEquals(name, XmppAccountManager.settingsManager.getUsername());
		assertEquals("zaltetro", XmppAccountManager.settingsManager.getPassword());
		// Logging in records a CONNECT service start, which the test reads back here.
		assertEquals("com.zaltetro.lib.action.CONNECT", shadowOf(app).getNextStartedService().getAction());
	}
}

/*
 * Runs the chat start end to end against a live XMPP server, with one KFAgent as the workgroup and
 * another as the tag service. It follows KFAPIs.startChat through the recorded KFChatActivity
 * intent and the CONNECT service intent. Because Robolectric only records started services, the
 * test builds KFMainService from that intent itself. It then checks the visitor's login, the tag
 * query, a message round trip, and that a second start keeps both the account and the connection.
 */
package com.zaltetro.lib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zaltetro.lib.KFAgent;
import com.zaltetro.lib.interfaces.KFAPIs;
import com.zaltetro.lib.interfaces.KFCallBack;
import com.zaltetro.lib.service.KFMainService;
import com.zaltetro.lib.utils.KFSettingsManager;
import com.zaltetro.lib.utils.KFTools;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.util.StringUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The chat job against the running prosody (stubs/prosody/start.sh), with KFAgent as the workgroup and tag service. */
@RunWith(RobolectricTestRunner.class)
public class KFChatActivityTest {

	private final KFCallBack callBack = new KFCallBack() {
		public void OnECGoodsTitleDetailClicked(String titleDetailString) {}
		public void OnECGoodsPriceClicked(String priceString) {}
		public void OnECGoodsImageViewClicked(String imageViewURL) {}
		public void OnChatActivityTopRightButtonClicked() {}
	};

	@Test
	public void visitorChatsWithWorkgroupAndUpdatesTag() throws Exception {
		KFAgent.assertServerUp();
		final Application app = RuntimeEnvironment.getApplication();
		KFSettingsManager settings = KFSettingsManager.getSettingsManager(app);
		// Clearing the stored username makes startChat create a new visitor; the generated name is
		// checked later to be at least six characters.
		settings.setUsername("");
		String workgroup = "嘉华客服";
		KFAgent agent = new KFAgent(workgroup, "agent");
		// The tag service logs in as exactly KFTools.ZALTETRO_TAG_DOMAIN, split into its name and
		// resource parts.
		KFAgent tagService = new KFAgent(StringUtils.parseName(KFTools.ZALTETRO_TAG_DOMAIN),
				StringUtils.parseResource(KFTools.ZALTETRO_TAG_DOMAIN));
		Activity goods = Robolectric.buildActivity(Activity.class).setup().get();
		// Returns null until a service start has been recorded; waitFor keeps polling it because
		// the CONNECT intent may appear only after startChat returns.
		Callable<Intent> startedService = new Callable<Intent>() {
			public Intent call() {
				return shadowOf(app).getNextStartedService();
			}
		};

		KFAPIs.startChat(goods, workgroup, "商家客服", null, false, 5, null, null, false, callBack);
		Intent chatIntent = shadowOf(goods).getNextStartedActivity();
		assertEquals(KFChatActivity.class.getName(), chatIntent.getComponent().getClassName());
		Intent connect = KFAgent.waitFor(startedService);
		assertEquals("com.zaltetro.lib.action.CONNECT", connect.getAction());
		String visitor = settings.getUsername();
		assertTrue(visitor, visitor.length() >= 6);
		// Start id 1 here; the second start below uses 2.
		Robolectric.buildService(KFMainService.class, connect).create().startCommand(0, 1);
		final KFChatActivity chat = Robolectric.buildActivity(KFChatActivity.class, chatIntent).setup().get();
		XMPPConnection first = KFAgent.waitFor(new Callable<XMPPConnection>() {
			public XMPPConnection call() {
				return chat.connection;
			}
		});
		// The connection's bare JID must be the registered visitor at the app domain.
		assertEquals(visitor + KFTools.APP_AT_DOMAIN, StringUtils.parseBareAddress(first.getUser()));
		// The tag query must reach the tag service within 10 s and come from that visitor.
		assertEquals("query-user-tag2 " + visitor + KFTools.APP_AT_DOMAIN, tagService.tagRequests.poll(10, TimeUnit.SECONDS));

		chat.input.setText("你好，这个还有货吗");
		chat.send.performClick();
		assertEquals("你好，这个还有货吗", agent.messages.poll(10, TimeUnit.SECONDS));
		KFAgent.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Two rows means the sent message and the agent's echo. Returning null instead of
				// false keeps waitFor polling.
				return chat.adapter.getCount() == 2 ? true : null;
			}
		});
		assertEquals("您好，已收到：你好，这个还有货吗", chat.adapter.getItem(1).getBody());

		// a second start keeps the account and the logged-in connection
		KFAPIs.startChat(goods, workgroup, "商家客服", null, false, 5, null, null, false, callBack);
		Intent again = KFAgent.waitFor(startedService);
		assertEquals(visitor, settings.getUsername());
		Robolectric.buildService(KFMainService.class, again).create().startCommand(0, 2);
		KFChatActivity chat2 = Robolectric.buildActivity(KFChatActivity.class, shadowOf(goods).getNextStartedActivity()).setup().get();
		// It must be the very same connection object, not merely an equal one.
		assertSame(first, chat2.connection);
		agent.close();
		tagService.close();
	}
}

/*
 * Stands in for the customer-service side in chat tests. It connects with Smack to the XMPP server
 * at KFTools.APP_DOMAIN and APP_PORT, creates or reuses an account, and logs in with the given
 * resource. Once logged in it records and answers two kinds of traffic. A static block registers a
 * provider so incoming query-user-tag2 IQs in the tag namespace are parsed into TagIQ. The IQ
 * listener queues "element user" in tagRequests and answers with an empty RESULT. The chat
 * listener queues each message body in messages and echoes it back. Both listeners are added
 * before login, so packets sent as soon as the session opens already reach them.
 */
package com.zaltetro.lib;

import static org.junit.Assert.fail;

import com.zaltetro.lib.utils.KFTools;
import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;
import org.robolectric.shadows.ShadowLooper;
import org.xmlpull.v1.XmlPullParser;

import java.net.Socket;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The customer-service side the chat talks to, which prosody can't be: logs in to the server with Smack as the
 * given account and resource, answers the user tag query and answers each chat
 * message with "您好，已收到：" + its text.
 */
public class KFAgent {

	/**
	 * Filled on Smack's listener thread, so tests read these with poll(timeout) rather than
	 * touching them directly.
	 */
	public final BlockingQueue<String> messages = new LinkedBlockingQueue<String>();
	public final BlockingQueue<String> tagRequests = new LinkedBlockingQueue<String>();
	private final XMPPConnection connection;

	/** A user tag request: its element name and attributes. */
	static class TagIQ extends IQ {
		/**
		 * Name of the child element, copied from the request and reused in the reply so the answer
		 * carries the same element.
		 */
		String element;
		final Map<String, String> attributes = new ConcurrentHashMap<String, String>();

		@Override
		public String getChildElementXML() {
			// Builds a self-closing element; only attribute values are escaped. With no attributes
			// this gives "<query-user-tag2 xmlns=\"...\"/>".
			StringBuilder xml = new StringBuilder("<" + element + " xmlns=\"" + KFTools.ZALTETRO_TAG_NAMESPACE + "\"");
			for (Map.Entry<String, String> a : attributes.entrySet()) {
				xml.append(' ').append(a.getKey()).append("=\"").append(StringUtils.escapeForXML(a.getValue())).append('"');
			}
			return xml.append("/>").toString();
		}
	}

	static {
		IQProvider provider = new IQProvider() {
			@Override
			public IQ parseIQ(XmlPullParser parser) throws Exception {
				TagIQ iq = new TagIQ();
				iq.element = parser.getName();
				for (int i = 0; i < parser.getAttributeCount(); i++) {
					// xmlns is skipped because getChildElementXML writes the namespace itself;
					// keeping it would emit the attribute twice.
					if (!"xmlns".equals(parser.getAttributeName(i))) {
						iq.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
					}
				}
				// Smack expects a provider to return with the parser on the child's end tag;
				// stopping earlier would leave the rest of the stanza misread.
				while (!(parser.getEventType() == XmlPullParser.END_TAG && iq.element.equals(parser.getName()))) {
					parser.next();
				}
				return iq;
			}
		};
		// Only this element name is registered, so the PacketTypeFilter(TagIQ.class) listener sees
		// no other IQs of the tag namespace.
		ProviderManager.getInstance().addIQProvider("query-user-tag2", KFTools.ZALTETRO_TAG_NAMESPACE, provider);
	}

	public KFAgent(String account, String resource) throws XMPPException {
		ConnectionConfiguration config = new ConnectionConfiguration(KFTools.APP_DOMAIN, KFTools.APP_PORT);
		config.setRosterLoadedAtLogin(false);
		connection = new XMPPConnection(config);
		connection.connect();
		try {
			// Every agent account uses the fixed password "agent-pw", so later runs against the
			// same server log in to the account already made.
			new AccountManager(connection).createAccount(account, "agent-pw");
		} catch (XMPPException e) {
			// A conflict error means the account already exists and is reused; any other failure,
			// including a null error (which gives "null"), is rethrown.
			if (!String.valueOf(e.getXMPPError()).startsWith("conflict(")) {
				throw e;
			}
		}
		connection.addPacketListener(new PacketListener() {
			@Override
			public void processPacket(Packet packet) {
				TagIQ request = (TagIQ) packet;
				// Only get and set requests are answered; replying to a result or an error would
				// answer an answer.
				if (request.getType() == IQ.Type.RESULT || request.getType() == IQ.Type.ERROR) {
					return;
				}
				// The bare address drops the resource, so entries read "query-user-tag2
				// name@domain", which is the form KFChatActivityTest compares.
				String user = StringUtils.parseBareAddress(request.getFrom());
				tagRequests.add(request.element + " " + user);
				TagIQ answer = new TagIQ();
				answer.element = request.element;
				answer.setType(IQ.Type.RESULT);
				answer.setTo(request.getFrom());
				// Reusing the request's packet ID lets the sender match this result to its query.
				answer.setPacketID(request.getPacketID());
				connection.sendPacket(answer);
			}
		}, new PacketTypeFilter(TagIQ.class));
		connection.addPacketListener(new PacketListener() {
			@Override
			public void processPacket(Packet packet) {
				Message message = (Message) packet;
				// Messages without a body are neither queued nor answered.
				if (message.getBody() != null) {
					messages.add(message.getBody());
					Message reply = new Message(message.getFrom(), Message.Type.chat);
					reply.setBody("您好，已收到：" + message.getBody());
					connection.sendPacket(reply);
				}
			}
		}, new MessageTypeFilter(Message.Type.chat));
		connection.login(account, "agent-pw", resource);
	}

	public void close() {
		connection.disconnect();
	}

	/** Fails unless the XMPP server answers on its port (stubs/prosody/start.sh starts it). */
	public static void assertServerUp() {
		try {
			new Socket(KFTools.APP_DOMAIN, KFTools.APP_PORT).close();
		} catch (Exception e) {
			fail("no XMPP server on " + KFTools.APP_DOMAIN + ":" + KFTools.APP_PORT + " (run stubs/prosody/start.sh): " + e);
		}
	}

	/** Idles the main looper until the call gives non-null, for up to 15 s. */
	public static <T> T waitFor(Callable<T> call) throws Exception {
		// Deadline of 15000 ms. Each pass first runs the work queued on the main looper, then
		// checks; the 50 ms sleep gives background threads time between checks.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			T value = call.call();
			if (value != null) {
				return value;
			}
			Thread.sleep(50);
		}
		fail("timed out waiting");
		return null;
	}
}

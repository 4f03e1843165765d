/*
 * Sends user-tag IQ requests to the tag JID and waits for their replies. getInstance creates the
 * instance and stores the settings manager in a static field. registerListener adds a
 * QueryTagsOnConnect to KFXmppManager, which sets the static connection and queries the user's
 * tags each time a new connection logs in. Each request class is an IQ from the stored username at
 * the domain to ZALTETRO_TAG_DOMAIN and writes one empty child element with an escaped attribute.
 * send() needs a connection to have been handed over first, because it uses the static connection
 * directly.
 */
package com.zaltetro.lib.xmpp;

import android.content.Context;

import com.zaltetro.lib.service.KFXmppManager;
import com.zaltetro.lib.utils.KFLog;
import com.zaltetro.lib.utils.KFSettingsManager;
import com.zaltetro.lib.utils.KFTools;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;

/**
 * 用户标签：查询与更新，发往 KFTools.ZALTETRO_TAG_DOMAIN。
 * Each call waits for the answer and returns it (null: none in time).
 */
public class XmppTag {

	private static XmppTag instance;

	/**
	 * Static so the nested request classes can read the stored username when they are built.
	 */
	static KFSettingsManager settingsManager;
	/**
	 * Set by QueryTagsOnConnect; null until the first logged-in connection is handed over.
	 */
	static XMPPConnection connection = null;

	public static XmppTag getInstance(Context context) {
		if (instance == null) {
			instance = new XmppTag();
			settingsManager = KFSettingsManager.getSettingsManager(context);
		}
		return instance;
	}

	public void registerListener(KFXmppManager connectionManager) {
		connectionManager.registerConnectionChangeListener(new QueryTagsOnConnect());
	}

	public IQ queryMyUserTag() {
		// Queries the tags of the stored username and blocks until a reply arrives or the reply
		// timeout passes.
		return send(new QueryUserTags(settingsManager.getUsername()));
	}

	private IQ send(IQ packet) {
		// The collector is created before sending, so a quick reply cannot arrive while nothing is
		// listening for its packet ID.
		PacketCollector collector = connection.createPacketCollector(new PacketIDFilter(packet.getPacketID()));
		connection.sendPacket(packet);
		// Null when no reply with this packet ID arrives within Smack's reply timeout; any reply
		// that does arrive is returned as it is.
		IQ answer = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
		// Removes the collector from the connection so it stops gathering packets.
		collector.cancel();
		KFLog.d("tag answer: " + (answer == null ? null : answer.toXML()));
		return answer;
	}

	/**
	 * Keeps XmppTag.connection set to each new logged-in connection and queries this user's tags on it.
	 */
	class QueryTagsOnConnect
		extends XmppConnectionChangeListener
	{
		QueryTagsOnConnect()
		{
			super();
		}

		@Override
		public void newConnection(XMPPConnection conn)
		{
			// Runs on the thread that calls newConnection, either the connect() caller or a
			// registering thread, so the tag query blocks that thread until it is answered or
			// times out.
			XmppTag.connection = conn;
			XmppTag.this.queryMyUserTag();
		}
	}

	/**
	 * 获取自己Tag信息
	 *
	 */
	static class QueryUserTags
		extends IQ
	{
		private String username = "";

		public QueryUserTags(String username)
		{
			super();
			// The queried username goes into the attribute, while the From address always uses the
			// stored username, so the two can differ.
			this.username = username;

			// From is the bare JID of the stored user, e.g. username u1 with domain localhost
			// gives u1@localhost.
			setFrom(XmppTag.settingsManager.getUsername() + KFTools.APP_AT_DOMAIN);
			setTo(KFTools.ZALTETRO_TAG_DOMAIN);
			setType(IQ.Type.GET);
		}

		@Override
		public String getChildElementXML()
		{
			// escape the value so it cannot break out of the attribute
			String escaped = this.username == null ? null : this.username.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
			// The ampersand is replaced first so the entities added for < and the quote are not
			// escaped again, e.g. a&"b becomes username = "a&amp;&quot;b". A null username prints
			// as the text null.
			return "<query-user-tag2 xmlns=\"" + KFTools.ZALTETRO_TAG_NAMESPACE + "\" username = \"" + escaped + "\"/>";
		}
	}

	/**
	 * A SET request for the city tag. The element name picks which tag is updated, and the value
	 * is escaped the same way as in QueryUserTags.
	 */
	static class UpdateUserTagCity
		extends IQ
	{
		private String value = "";

		public UpdateUserTagCity(String value)
		{
			super();
			this.value = value;

			setFrom(XmppTag.settingsManager.getUsername() + KFTools.APP_AT_DOMAIN);
			setTo(KFTools.ZALTETRO_TAG_DOMAIN);
			setType(IQ.Type.SET);
		}

		@Override
		public String getChildElementXML()
		{
			// escape the value so it cannot break out of the attribute
			String escaped = this.value == null ? null : this.value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
			return "<update-user-tag-city xmlns=\"" + KFTools.ZALTETRO_TAG_NAMESPACE + "\" value = \"" + escaped + "\"/>";
		}
	}

	/**
	 * Same shape as UpdateUserTagCity, for the country tag.
	 */
	static class UpdateUserTagCountry
		extends IQ
	{
		private String value = "";

		public UpdateUserTagCountry(String value)
		{
			super();
			this.value = value;

			setFrom(XmppTag.settingsManager.getUsername() + KFTools.APP_AT_DOMAIN);
			setTo(KFTools.ZALTETRO_TAG_DOMAIN);
			setType(IQ.Type.SET);
		}

		@Override
		public String getChildElementXML()
		{
			// escape the value so it cannot break out of the attribute
			String escaped = this.value == null ? null : this.value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
			return "<update-user-tag-country xmlns=\"" + KFTools.ZALTETRO_TAG_NAMESPACE + "\" value = \"" + escaped + "\"/>";
		}
	}

	/**
	 * Same shape as UpdateUserTagCity, for the language tag.
	 */
	static class UpdateUserTagLanguage
		extends IQ
	{
		private String value = "";

		public UpdateUserTagLanguage(String value)
		{
			super();
			this.value = value;

			setFrom(XmppTag.settingsManager.getUsername() + KFTools.APP_AT_DOMAIN);
			setTo(KFTools.ZALTETRO_TAG_DOMAIN);
			setType(IQ.Type.SET);
		}

		@Override
		public String getChildElementXML()
		{
			// escape the value so it cannot break out of the attribute
			String escaped = this.value == null ? null : this.value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
			return "<update-user-tag-language xmlns=\"" + KFTools.ZALTETRO_TAG_NAMESPACE + "\" value = \"" + escaped + "\"/>";
		}
	}

	/**
	 * Same shape as UpdateUserTagCity, for the nickname tag.
	 */
	static class UpdateUserTagNickname
		extends IQ
	{
		private String value = "";

		public UpdateUserTagNickname(String value)
		{
			super();
			this.value = value;

			setFrom(XmppTag.settingsManager.getUsername() + KFTools.APP_AT_DOMAIN);
			setTo(KFTools.ZALTETRO_TAG_DOMAIN);
			setType(IQ.Type.SET);
		}

		@Override
		public String getChildElementXML()
		{
			// escape the value so it cannot break out of the attribute
			String escaped = this.value == null ? null : this.value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
			return "<update-user-tag-nickname xmlns=\"" + KFTools.ZALTETRO_TAG_NAMESPACE + "\" value = \"" + escaped + "\"/>";
		}
	}

	/**
	 * Same shape as UpdateUserTagCity, for the other tag.
	 */
	static class UpdateUserTagOther
		extends IQ
	{
		private String value = "";

		public UpdateUserTagOther(String value)
		{
			super();
			this.value = value;

			setFrom(XmppTag.settingsManager.getUsername() + KFTools.APP_AT_DOMAIN);
			setTo(KFTools.ZALTETRO_TAG_DOMAIN);
			setType(IQ.Type.SET);
		}

		@Override
		public String getChildElementXML()
		{
			// escape the value so it cannot break out of the attribute
			String escaped = this.value == null ? null : this.value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
			return "<update-user-tag-other xmlns=\"" + KFTools.ZALTETRO_TAG_NAMESPACE + "\" value = \"" + escaped + "\"/>";
		}
	}

	/**
	 * Same shape as UpdateUserTagCity, for the province tag.
	 */
	static class UpdateUserTagProvince
		extends IQ
	{
		private String value = "";

		public UpdateUserTagProvince(String value)
		{
			super();
			this.value = value;

			setFrom(XmppTag.settingsManager.getUsername() + KFTools.APP_AT_DOMAIN);
			setTo(KFTools.ZALTETRO_TAG_DOMAIN);
			setType(IQ.Type.SET);
		}

		@Override
		public String getChildElementXML()
		{
			// escape the value so it cannot break out of the attribute
			String escaped = this.value == null ? null : this.value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
			return "<update-user-tag-province xmlns=\"" + KFTools.ZALTETRO_TAG_NAMESPACE + "\" value = \"" + escaped + "\"/>";
		}
	}

	/**
	 * Same shape as UpdateUserTagCity, for the sex tag.
	 */
	static class UpdateUserTagSex
		extends IQ
	{
		private String value = "";

		public UpdateUserTagSex(String value)
		{
			super();
			this.value = value;

			setFrom(XmppTag.settingsManager.getUsername() + KFTools.APP_AT_DOMAIN);
			setTo(KFTools.ZALTETRO_TAG_DOMAIN);
			setType(IQ.Type.SET);
		}

		@Override
		public String getChildElementXML()
		{
			// escape the value so it cannot break out of the attribute
			String escaped = this.value == null ? null : this.value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
			// The value is sent as given; no set of allowed values is checked here.
			return "<update-user-tag-sex xmlns=\"" + KFTools.ZALTETRO_TAG_NAMESPACE + "\" value = \"" + escaped + "\"/>";
		}
	}
}

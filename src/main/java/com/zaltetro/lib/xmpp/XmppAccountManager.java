/*
 * Registers XMPP accounts, starts login for a customer-service client, and sends custom IQ
 * requests over whatever authenticated connection the service reports. The login methods store a
 * username and password in the settings manager and ask the service to connect through a CONNECT
 * intent, while register opens its own short-lived connection only to create the account.
 * ConnectionKeeper, once hooked to the XMPP manager through registerListener, copies each new
 * connection into the static field that every request method checks. Each request method sends its
 * packet only when that connection exists, is connected and is authenticated, and otherwise starts
 * a visitor login instead. The packet classes take their sender address from the stored username,
 * so getInstance must have run first to set the shared context and settings manager.
 */
package com.zaltetro.lib.xmpp;

import android.content.Context;
import android.content.Intent;

import com.zaltetro.OpenUDID.OpenUDID_manager;
import com.zaltetro.lib.interfaces.KFAPIs;
import com.zaltetro.lib.service.KFMainService;
import com.zaltetro.lib.service.KFXmppManager;
import com.zaltetro.lib.utils.KFLog;
import com.zaltetro.lib.utils.KFSettingsManager;
import com.zaltetro.lib.utils.KFTools;
import com.zaltetro.lib.utils.KFUtils;
import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 
 * 用户注册登录（或游客登录）
 *
 */
public class XmppAccountManager {
	
	/**
	 * Created lazily by getInstance; later calls return this same object and ignore their Context
	 * argument.
	 */
	private static XmppAccountManager instance;

	/**
	 * Static so that the static register method and the nested packet classes can read the stored
	 * username; only the constructor sets it.
	 */
	static KFSettingsManager settingsManager;
	/**
	 * The connection that requests go out on; it stays null until ConnectionKeeper receives a new
	 * connection, and register never writes it.
	 */
	static XMPPConnection connection=null;
	private static String appKey;
	/**
	 * Shared with the static register method, which needs it for its result broadcast, so
	 * getInstance must have run before register reaches a broadcast.
	 */
	static Context context = null;

	public static XmppAccountManager getInstance(Context cntxt) {
		if (instance == null) {
			instance = new XmppAccountManager(cntxt);
		}

		return instance;
	}

	/**
	 * Only the first Context passed to getInstance is kept, in static fields shared by every
	 * instance member and nested class.
	 */
	private XmppAccountManager(Context cntxt) {
		context = cntxt;
		settingsManager = KFSettingsManager.getSettingsManager(context);
	}
	
	/**
	 * jabber 新用户注册
	 * 
	 * @param account
	 * @param password
	 * @return 1:注册成功 ; 0 或 -400001 至 -400004:注册失败 ;
	 */
	public static int register(String account, String password) {
		// Stays 1 unless an unrecognised failure sets it to 0; the negative codes return at once
		// instead.
		int result = 1;
    
		// Both length checks run before any network work, so a five-character account returns
		// -400001 without connecting, and neither code sends a broadcast.
		if (account.length() < 6)
		{
			return -400001;
			
		} else if (password.length() < 6) 
		{
			return -400002;
			
		} else {
			// android客服系统的XMPP连接配置
			ConnectionConfiguration connConfig = new ConnectionConfiguration(KFTools.APP_DOMAIN,
					KFTools.APP_PORT);
			// Presence and roster loading are switched off because this connection only creates an
			// account and is then closed.
			connConfig.setDebuggerEnabled(KFTools.APP_DEBUG);
			connConfig.setSendPresence(false);
			connConfig.setRosterLoadedAtLogin(false);
			// This local connection is separate from the static field that the request methods
			// use.
			XMPPConnection connection = new XMPPConnection(connConfig);

			try {
				connection.connect();
				AccountManager accountManager = new AccountManager(connection);
				accountManager.createAccount(account, password);
				
			} catch (Exception e) {
				e.printStackTrace();
				
				// Failures are told apart by the prefix of the exception's text: conflict( maps to
				// -400003, which the login methods treat as an account that already exists, and
				// bad-request( maps to -400004, and both return here with no broadcast.
				if (e.toString().startsWith("conflict("))
				{
					return -400003; //用户已存在;
					
				} else if (e.toString().startsWith("bad-request(")) {
					
					return -400004; 
					
				} else {
					
					// Any other failure is shown as a toast and logged, then reported as 0 with a
					// false REGISTER_RESULT broadcast.
					KFMainService.displayToast(e.toString(), null, false);
					
					KFLog.d(e.toString());
					
					result = 0;
					connection.disconnect();

					// send register result 
					Intent registerResultIntent = new Intent("com.zaltetro.lib.action.XMPP.REGISTER_RESULT");
					registerResultIntent.putExtra("result", false);
					context.sendBroadcast(registerResultIntent);
					
					return result;
				}
			}
			
			// Reached only when createAccount returned without throwing; the true broadcast tells
			// listeners that the account now exists.
			connection.disconnect();
			
			// send register result 
			Intent registerResultIntent = new Intent("com.zaltetro.lib.action.XMPP.REGISTER_RESULT");
			registerResultIntent.putExtra("result", true);
			context.sendBroadcast(registerResultIntent); 
		}

		return result;
	}
	
	/**
	 * 自动生成用户名，即appkey_OpenUDID，并自动登录
	 */
	public void loginWithOpenUDID()
	{		
		// 如果settingsManager中有用户名，就直接登录
		String username = settingsManager.getUsername();
		// An empty stored username means no account has been set up yet; a stored one skips
		// registration and connects with the saved credentials.
		if(username.length() < 1)
		{
			// If OpenUDID_manager is still not initialized after sync, the username stays empty,
			// register returns -400001 for length 0, and the final else only logs, so nothing is
			// stored and no connection starts.
			OpenUDID_manager.sync(context);
			if (OpenUDID_manager.isInitialized())
			{
				appKey = KFUtils.getAppKey(context);
				// For example, app key "abc" and id "x1" give the username "abc_x1".
				username = appKey + "_" + OpenUDID_manager.getOpenUDID();
			}
			
			// Generated accounts use a fixed password, and a new account (1) and an existing one
			// (-400003) lead to the same store-and-connect steps, so a device whose stored
			// username was cleared still logs into the account it made earlier.
			int registerInfo = register(username, "zaltetro");
			if (registerInfo==1)
			{
				settingsManager.setUsername(username);
				settingsManager.setPassword("zaltetro");
				
				KFTools.startSvcIntent(context, "com.zaltetro.lib.action.CONNECT");
				
			} else if (registerInfo==-400003){
				
				settingsManager.setUsername(username);
				settingsManager.setPassword("zaltetro");
				
				KFTools.startSvcIntent(context, "com.zaltetro.lib.action.CONNECT");
			} else {
				KFLog.d("");
			}
			
		} else {
			KFTools.startSvcIntent(context, "com.zaltetro.lib.action.CONNECT");
		}
	}
	
	/**
	 * 使用开发者自定义用户名登录
	 * @param userName
	 */
	public void loginWithUsername(String userName)
	{
		// Unlike loginWithOpenUDID, this registers on every call; an existing name (-400003) still
		// logs in, while a name under six characters or any other failure only shows a toast and
		// stores nothing.
		int registerInfo = register(userName, "zaltetro");
		if (registerInfo==1)
		{
			KFLog.d("开始登录");

			settingsManager.setUsername(userName);
			settingsManager.setPassword("zaltetro");
			
			KFTools.startSvcIntent(context, "com.zaltetro.lib.action.CONNECT");
			
		} else if (registerInfo==-400003){
			
			KFLog.d("用户已存在");

			settingsManager.setUsername(userName);
			settingsManager.setPassword("zaltetro");
			
			KFTools.startSvcIntent(context, "com.zaltetro.lib.action.CONNECT");
		} else {
			
			KFMainService.displayToast("loginWithUsername error", null, false);
		}
	}
	
	/**
	 * 使用用户名和密码登录（用户名密码由开发者自己注册管理）
	 * @param userName
	 * @param pw
	 */
	public void loginWithUsernameAndPassword(String userName, String pw)
	{
		// Nothing is registered or checked here; the credentials are stored as given and the
		// service is asked to connect.
		settingsManager.setUsername(userName);
		settingsManager.setPassword(pw);
		
		KFTools.startSvcIntent(context, "com.zaltetro.lib.action.CONNECT");
	}
	
	/**
	 * 使用用户名和密码注册（用户名密码由开发者自己注册管理）
	 * @param userName
	 * @param pw
	 */
	public void registerWithUsernameAndPassword(String userName, String pw)
	{
		// register already broadcasts true on success and false for code 0 but sends nothing for
		// the negative codes, so this branch supplies the false broadcast for them; a
		// five-character name yields -400001 and one false broadcast from here.
		int result = register(userName, pw);
		if (result < 0)
		{
			// send register result 
			Intent registerResultIntent = new Intent("com.zaltetro.lib.action.XMPP.REGISTER_RESULT");
			registerResultIntent.putExtra("result", false);
			context.sendBroadcast(registerResultIntent);
		}
	}
	
	/**
	 * 注册XMPP连接变化的监听器
	 * 
	 * @param connectionManager
	 */
	public void registerListener(KFXmppManager connectionManager)
	{
		// A new keeper is registered on each call, and this is the only place that ties the static
		// connection field to the XMPP manager's connection changes.
		connectionManager
				.registerConnectionChangeListener(new ConnectionKeeper());
	}
	
    /**
     * Requests the online status of the given workgroup
     */   
    public void requestWorkgroupOnlineStatus(String workgroupName)
    {
    	// Repeated in every request method: the packet is built and sent only over an existing,
    	// connected and authenticated connection, and the null check must come first.
    	if(connection != null && connection.isConnected() && connection.isAuthenticated()){
    		// The workgroup name becomes an address by appending the workgroup domain suffix, so
    		// "sales" becomes "sales" followed by APP_AT_WORKGROUP_DOMAIN.
    		String workgroup = workgroupName + KFTools.APP_AT_WORKGROUP_DOMAIN;
    		
    		WorkgroupOnlineStatusPacket packet = new WorkgroupOnlineStatusPacket(workgroup);
    		connection.sendPacket(packet);

    	}
    	else
    	{
    		// The request is neither queued nor retried here; a visitor login starts instead, and
    		// the caller must ask again once connected.
    		KFAPIs.visitorLogin(context);
    	}
    } 
    
    /**
     * Requests a menu
     */   
    public void requestMenu(String menuid)
    {
    	if(connection != null && connection.isConnected() && connection.isAuthenticated()){
			RequestMenu packet = new RequestMenu(menuid);
			connection.sendPacket(packet);
		}
    	else
    	{
    		KFAPIs.visitorLogin(context);
    	}
    }
    
    /** 
     * 验证appkey
     */
    public void validateAppkey()
    {
    	if(connection != null && connection.isConnected() && connection.isAuthenticated()){
    		ValidateAppKeyPacket packet = new ValidateAppKeyPacket();
    		connection.sendPacket(packet);
    	}
    	else
    	{
    		KFAPIs.visitorLogin(context);
    	}
    } 
    
    /**
     * query common problem sections
     */
    public void requestFAQ(String menuId)
    {
    	if(connection != null && connection.isConnected() && connection.isAuthenticated()){
    		RequestFAQSections packet = new RequestFAQSections(menuId);
    		connection.sendPacket(packet);
    	}
    	else
    	{
    		KFAPIs.visitorLogin(context);
    	}
    }
    
    /**
     * 退出会话
     * @param visitorId
     * @param zaltetroId
     * @param sessionId
     */
    public void leaveChatSession(
    		String visitorId, 
    		String zaltetroId, 
    		String sessionId) 
    {
    	if(connection != null && connection.isConnected() && connection.isAuthenticated()){
    		ExitChatSession exitChatSession = new ExitChatSession(
    				visitorId, 
    				zaltetroId, 
    				sessionId);
    		connection.sendPacket(exitChatSession);
    	}
    	else
    	{
    		KFAPIs.visitorLogin(context);
    	}
    }
    
    /**
     * 关闭会话
     * @param visitorId
     * @param zaltetroId
     * @param sessionId
     */
    public void closeChatSession(
    		String visitorId, 
    		String zaltetroId, 
    		String sessionId) 
    {
    	if(connection != null && connection.isConnected() && connection.isAuthenticated()){
    		CloseChatSession closeChatSession = new CloseChatSession(
    				visitorId, 
    				zaltetroId, 
    				sessionId);
    		connection.sendPacket(closeChatSession);
    	}
    	else
    	{
    		KFAPIs.visitorLogin(context);
    	}
    }
    
    /**
     * Asks the given admin address to join a session, with the same connection check and
     * visitor-login fallback as the methods above.
     */
    public void joinChatSession(
    		String adminJIDString, 
    		String sessionId)
    {
    	if(connection != null && connection.isConnected() && connection.isAuthenticated()){
    		JoinChatSession joinChatSession = new JoinChatSession(
    				adminJIDString, 
    				sessionId);
    		connection.sendPacket(joinChatSession);
    	}
    	else
    	{
    		KFAPIs.visitorLogin(context);
    	}
    }
    
    /**
     * query common problem items
     */
    public void requestFAQItems(String sectionId)
    {
    	if(connection != null && connection.isConnected() && connection.isAuthenticated()){
    		RequestFAQSectionItems packet = new RequestFAQSectionItems(sectionId);
    		connection.sendPacket(packet);
    	}
    	else
    	{
    		KFAPIs.visitorLogin(context);
    	}
    }
    
    /**
     * 发送某条消息已读回执包
     * @param msgId
     * @param visitorZaltetroId
     * @param adminId
     */
    public void ackMessageReceived(
    		String msgId, 
    		String visitorZaltetroId, 
    		String adminId) 
    {
    	if(connection != null && connection.isConnected() && connection.isAuthenticated()){
	    	AckMessageReceived ackMessageReceivedPacket = new AckMessageReceived(
	    			msgId, 
	    			visitorZaltetroId, 
	    			adminId);
	    	
	    	connection.sendPacket(ackMessageReceivedPacket);
    	}
    	else
    	{
    		KFAPIs.visitorLogin(context);
    	}
    }

	/**
	 * Keeps XmppAccountManager.connection set to each new logged-in connection.
	 */
	static class ConnectionKeeper
		extends XmppConnectionChangeListener
	{
		ConnectionKeeper()
		{
			super();
		}

		@Override
		public void newConnection(XMPPConnection conn)
		{
			// Replaces the static connection on every new connection, so the request methods
			// always check the latest one.
			XmppAccountManager.connection = conn;
		}
	}

	/**
	 * 查询客服组是否在线
	 */
	static class WorkgroupOnlineStatusPacket
		extends IQ
	{
		public WorkgroupOnlineStatusPacket(String workgroup)
		{
			super();

			// The sender is the stored username followed by the application domain; an empty
			// stored username leaves only the domain suffix.
			setFrom(XmppAccountManager.settingsManager.getUsername() + KFTools.APP_AT_DOMAIN);
			setTo(workgroup);
			// GET because this packet only queries status; this class does not handle the reply.
			setType(IQ.Type.GET);
		}

		@Override
		public String getChildElementXML()
		{
			// Only the namespace goes into the child element; the workgroup is named by the
			// packet's to address.
			return "<workgroup-online-status xmlns=\"" + KFTools.ZALTETRO_TAG_NAMESPACE + "\"/>";
		}
	}

	/**
	 * 请求菜单
	 */
	static class RequestMenu
		extends IQ
	{
		private String menuid = "";

		public RequestMenu(String menuid)
		{
			super();
			this.menuid = menuid;

			setFrom(XmppAccountManager.settingsManager.getUsername() + KFTools.APP_AT_DOMAIN);
			setTo(KFTools.ZALTETRO_TAG_DOMAIN);
			setType(IQ.Type.GET);
		}

		@Override
		public String getChildElementXML()
		{
			// escapeForXML keeps quotes or ampersands in the id from breaking the attribute value.
			return "<request-menu xmlns=\"" + KFTools.ZALTETRO_TAG_NAMESPACE + "\" menuid=\"" + StringUtils.escapeForXML(this.menuid) + "\"/>";
		}
	}

	/**
	 * 验证appkey
	 */
	static class ValidateAppKeyPacket
		extends IQ
	{
		public ValidateAppKeyPacket()
		{
			super();

			setFrom(XmppAccountManager.settingsManager.getUsername() + KFTools.APP_AT_DOMAIN);
			setTo(KFTools.ZALTETRO_TAG_DOMAIN);
			setType(IQ.Type.GET);
		}

		@Override
		public String getChildElementXML()
		{
			// The app key is read from the shared context each time the XML is built, not when the
			// packet is created.
			return "<validate-appkey xmlns=\"" + KFTools.ZALTETRO_TAG_NAMESPACE + "\" appkey=\"" + StringUtils.escapeForXML(KFUtils.getAppKey(XmppAccountManager.context)) + "\"/>";
		}
	}

	/**
	 * 请求常见问题分类
	 */
	static class RequestFAQSections
		extends IQ
	{
		private String menuId = "";

		public RequestFAQSections(String menuId)
		{
			super();
			this.menuId = menuId;

			setFrom(XmppAccountManager.settingsManager.getUsername() + KFTools.APP_AT_DOMAIN);
			setTo(KFTools.ZALTETRO_TAG_DOMAIN);
			setType(IQ.Type.GET);
		}

		@Override
		public String getChildElementXML()
		{
			return "<request-faq-sections xmlns=\"" + KFTools.ZALTETRO_TAG_NAMESPACE + "\" menuid=\"" + StringUtils.escapeForXML(this.menuId) + "\"/>";
		}
	}

	/**
	 * 退出会话
	 */
	static class ExitChatSession
		extends IQ
	{
		private String visitorId = "";
		private String zaltetroId = "";
		private String sessionId = "";

		public ExitChatSession(String visitorId, String zaltetroId, String sessionId)
		{
			super();
			this.visitorId = visitorId;
			this.zaltetroId = zaltetroId;
			this.sessionId = sessionId;

			setFrom(XmppAccountManager.settingsManager.getUsername() + KFTools.APP_AT_DOMAIN);
			setTo(KFTools.ZALTETRO_TAG_DOMAIN);
			// SET, like the other packets that change session or message state, while the lookups
			// use GET.
			setType(IQ.Type.SET);
		}

		@Override
		public String getChildElementXML()
		{
			return "<exit-chat-session xmlns=\"" + KFTools.ZALTETRO_TAG_NAMESPACE + "\" visitorid=\"" + StringUtils.escapeForXML(this.visitorId) + "\" zaltetroid=\"" + StringUtils.escapeForXML(this.zaltetroId) + "\" sessionid=\"" + StringUtils.escapeForXML(this.sessionId) + "\"/>";
		}
	}

	/**
	 * 关闭会话
	 */
	static class CloseChatSession
		extends IQ
	{
		private String visitorId = "";
		private String zaltetroId = "";
		private String sessionId = "";

		public CloseChatSession(String visitorId, String zaltetroId, String sessionId)
		{
			super();
			this.visitorId = visitorId;
			this.zaltetroId = zaltetroId;
			this.sessionId = sessionId;

			setFrom(XmppAccountManager.settingsManager.getUsername() + KFTools.APP_AT_DOMAIN);
			setTo(KFTools.ZALTETRO_TAG_DOMAIN);
			setType(IQ.Type.SET);
		}

		@Override
		public String getChildElementXML()
		{
			return "<close-chat-session xmlns=\"" + KFTools.ZALTETRO_TAG_NAMESPACE + "\" visitorid=\"" + StringUtils.escapeForXML(this.visitorId) + "\" zaltetroid=\"" + StringUtils.escapeForXML(this.zaltetroId) + "\" sessionid=\"" + StringUtils.escapeForXML(this.sessionId) + "\"/>";
		}
	}

	/**
	 * 加入会话
	 */
	static class JoinChatSession
		extends IQ
	{
		private String sessionId = "";

		public JoinChatSession(String adminJIDString, String sessionId)
		{
			super();
			this.sessionId = sessionId;

			setFrom(XmppAccountManager.settingsManager.getUsername() + KFTools.APP_AT_DOMAIN);
			// Addressed to the admin JID given by the caller rather than the fixed service domain.
			setTo(adminJIDString);
			setType(IQ.Type.SET);
		}

		@Override
		public String getChildElementXML()
		{
			return "<join-chat-session xmlns=\"" + KFTools.ZALTETRO_TAG_NAMESPACE + "\" sessionid=\"" + StringUtils.escapeForXML(this.sessionId) + "\"/>";
		}
	}

	/**
	 * 请求常见问题条目
	 */
	static class RequestFAQSectionItems
		extends IQ
	{
		private String sectionId = "";

		public RequestFAQSectionItems(String sectionId)
		{
			super();
			this.sectionId = sectionId;

			setFrom(XmppAccountManager.settingsManager.getUsername() + KFTools.APP_AT_DOMAIN);
			setTo(KFTools.ZALTETRO_TAG_DOMAIN);
			setType(IQ.Type.GET);
		}

		@Override
		public String getChildElementXML()
		{
			return "<request-faq-section-items xmlns=\"" + KFTools.ZALTETRO_TAG_NAMESPACE + "\" sectionid=\"" + StringUtils.escapeForXML(this.sectionId) + "\"/>";
		}
	}

	/**
	 * 消息已读回执
	 */
	static class AckMessageReceived
		extends IQ
	{
		private String msgId = "";
		private String visitorZaltetroId = "";
		private String adminId = "";

		public AckMessageReceived(String msgId, String visitorZaltetroId, String adminId)
		{
			super();
			this.msgId = msgId;
			this.visitorZaltetroId = visitorZaltetroId;
			this.adminId = adminId;

			setFrom(XmppAccountManager.settingsManager.getUsername() + KFTools.APP_AT_DOMAIN);
			setTo(KFTools.ZALTETRO_TAG_DOMAIN);
			setType(IQ.Type.SET);
		}

		@Override
		public String getChildElementXML()
		{
			// Each of the three ids is escaped separately, and an empty id still produces its
			// attribute with an empty value.
			return "<ack-message-received xmlns=\"" + KFTools.ZALTETRO_TAG_NAMESPACE + "\" msgid=\"" + StringUtils.escapeForXML(this.msgId) + "\" visitorzaltetroid=\"" + StringUtils.escapeForXML(this.visitorZaltetroId) + "\" adminid=\"" + StringUtils.escapeForXML(this.adminId) + "\"/>";
		}
	}
}

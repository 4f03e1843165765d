package com.zaltetro.lib.xmpp;

import com.zaltetro.lib.utils.KFTools;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 加入会话
 */
class XmppAccountManager$JoinChatSession
  extends IQ
{
  private String sessionId = "";
  final XmppAccountManager manager;
  
  public XmppAccountManager$JoinChatSession(XmppAccountManager xmppAccountManager, String adminJIDString, String sessionId)
  {
    super();
    this.manager = xmppAccountManager;
    this.sessionId = sessionId;
    
    setFrom(XmppAccountManager.settingsManager.getUsername() + KFTools.APP_AT_DOMAIN);
    setTo(adminJIDString);
    setType(IQ.Type.SET);
  }
  
  @Override
  public String getChildElementXML()
  {
    return "<join-chat-session xmlns=\"" + KFTools.ZALTETRO_TAG_NAMESPACE + "\" sessionid=\"" + StringUtils.escapeForXML(this.sessionId) + "\"/>";
  }
}

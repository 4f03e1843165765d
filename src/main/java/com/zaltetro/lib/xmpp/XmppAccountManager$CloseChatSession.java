package com.zaltetro.lib.xmpp;

import com.zaltetro.lib.utils.KFTools;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 关闭会话
 */
class XmppAccountManager$CloseChatSession
  extends IQ
{
  private String visitorId = "";
  private String zaltetroId = "";
  private String sessionId = "";
  final XmppAccountManager manager;
  
  public XmppAccountManager$CloseChatSession(XmppAccountManager xmppAccountManager, String visitorId, String zaltetroId, String sessionId)
  {
    super();
    this.manager = xmppAccountManager;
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

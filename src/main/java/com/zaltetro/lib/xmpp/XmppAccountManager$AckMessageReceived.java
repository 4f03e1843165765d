package com.zaltetro.lib.xmpp;

import com.zaltetro.lib.utils.KFTools;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 消息已读回执
 */
class XmppAccountManager$AckMessageReceived
  extends IQ
{
  private String msgId = "";
  private String visitorZaltetroId = "";
  private String adminId = "";
  final XmppAccountManager manager;
  
  public XmppAccountManager$AckMessageReceived(XmppAccountManager xmppAccountManager, String msgId, String visitorZaltetroId, String adminId)
  {
    super();
    this.manager = xmppAccountManager;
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
    return "<ack-message-received xmlns=\"" + KFTools.ZALTETRO_TAG_NAMESPACE + "\" msgid=\"" + StringUtils.escapeForXML(this.msgId) + "\" visitorzaltetroid=\"" + StringUtils.escapeForXML(this.visitorZaltetroId) + "\" adminid=\"" + StringUtils.escapeForXML(this.adminId) + "\"/>";
  }
}

package com.zaltetro.lib.xmpp;

import com.zaltetro.lib.utils.KFTools;
import com.zaltetro.lib.utils.KFUtils;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 验证appkey
 */
class XmppAccountManager$ValidateAppKeyPacket
  extends IQ
{
  final XmppAccountManager manager;
  
  public XmppAccountManager$ValidateAppKeyPacket(XmppAccountManager xmppAccountManager)
  {
    super();
    this.manager = xmppAccountManager;
    
    setFrom(XmppAccountManager.settingsManager.getUsername() + KFTools.APP_AT_DOMAIN);
    setTo(KFTools.ZALTETRO_TAG_DOMAIN);
    setType(IQ.Type.GET);
  }
  
  @Override
  public String getChildElementXML()
  {
    return "<validate-appkey xmlns=\"" + KFTools.ZALTETRO_TAG_NAMESPACE + "\" appkey=\"" + StringUtils.escapeForXML(KFUtils.getAppKey(XmppAccountManager.context)) + "\"/>";
  }
}

package com.zaltetro.lib.xmpp;

import com.zaltetro.lib.utils.KFTools;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 请求常见问题分类
 */
class XmppAccountManager$RequestFAQSections
  extends IQ
{
  private String menuId = "";
  final XmppAccountManager manager;
  
  public XmppAccountManager$RequestFAQSections(XmppAccountManager xmppAccountManager, String menuId)
  {
    super();
    this.manager = xmppAccountManager;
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

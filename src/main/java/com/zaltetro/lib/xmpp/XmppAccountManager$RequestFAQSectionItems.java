package com.zaltetro.lib.xmpp;

import com.zaltetro.lib.utils.KFTools;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 请求常见问题条目
 */
class XmppAccountManager$RequestFAQSectionItems
  extends IQ
{
  private String sectionId = "";
  final XmppAccountManager manager;
  
  public XmppAccountManager$RequestFAQSectionItems(XmppAccountManager xmppAccountManager, String sectionId)
  {
    super();
    this.manager = xmppAccountManager;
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

package com.zaltetro.lib.xmpp;

import com.zaltetro.lib.utils.KFTools;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 请求菜单
 */
class XmppAccountManager$RequestMenu
  extends IQ
{
  private String menuid = "";
  final XmppAccountManager manager;
  
  public XmppAccountManager$RequestMenu(XmppAccountManager xmppAccountManager, String menuid)
  {
    super();
    this.manager = xmppAccountManager;
    this.menuid = menuid;
    
    setFrom(XmppAccountManager.settingsManager.getUsername() + KFTools.APP_AT_DOMAIN);
    setTo(KFTools.ZALTETRO_TAG_DOMAIN);
    setType(IQ.Type.GET);
  }
  
  @Override
  public String getChildElementXML()
  {
    return "<request-menu xmlns=\"" + KFTools.ZALTETRO_TAG_NAMESPACE + "\" menuid=\"" + StringUtils.escapeForXML(this.menuid) + "\"/>";
  }
}

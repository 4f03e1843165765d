package com.zaltetro.lib.xmpp;

import com.zaltetro.lib.utils.KFTools;
import org.jivesoftware.smack.packet.IQ;

/**
 * 查询客服组是否在线
 */
class XmppAccountManager$WorkgroupOnlineStatusPacket
  extends IQ
{
  final XmppAccountManager manager;
  
  public XmppAccountManager$WorkgroupOnlineStatusPacket(XmppAccountManager xmppAccountManager, String workgroup)
  {
    super();
    this.manager = xmppAccountManager;
    
    setFrom(XmppAccountManager.settingsManager.getUsername() + KFTools.APP_AT_DOMAIN);
    setTo(workgroup);
    setType(IQ.Type.GET);
  }
  
  @Override
  public String getChildElementXML()
  {
    return "<workgroup-online-status xmlns=\"" + KFTools.ZALTETRO_TAG_NAMESPACE + "\"/>";
  }
}

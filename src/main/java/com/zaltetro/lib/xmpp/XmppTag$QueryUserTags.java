package com.zaltetro.lib.xmpp;

import com.zaltetro.lib.utils.KFTools;
import org.jivesoftware.smack.packet.IQ;

/**
 * 获取自己Tag信息
 *
 */
class XmppTag$QueryUserTags
  extends IQ
{
  private String username = "";
  final XmppTag tag;
  
  public XmppTag$QueryUserTags(XmppTag xmppTag, String username)
  {
    super();
    this.tag = xmppTag;
    this.username = username;
    
    setFrom(XmppTag.settingsManager.getUsername() + KFTools.APP_AT_DOMAIN);
    setTo(KFTools.ZALTETRO_TAG_DOMAIN);
    setType(IQ.Type.GET);
  }
  
  @Override
  public String getChildElementXML()
  {
    // escape the value so it cannot break out of the attribute
    String escaped = this.username == null ? null : this.username.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    String xml = "";
    xml = xml + "<query-user-tag2 xmlns=\"" + KFTools.ZALTETRO_TAG_NAMESPACE + "\" username = \"" + escaped + "\"/>";
    String sxml = "";
    sxml = sxml + xml;
    return sxml;
  }
}

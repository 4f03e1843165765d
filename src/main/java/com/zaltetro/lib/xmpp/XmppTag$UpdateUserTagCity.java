package com.zaltetro.lib.xmpp;

import com.zaltetro.lib.utils.KFTools;
import org.jivesoftware.smack.packet.IQ;

class XmppTag$UpdateUserTagCity
  extends IQ
{
  private String value = "";
  final XmppTag tag;
  
  public XmppTag$UpdateUserTagCity(XmppTag xmppTag, String value)
  {
    super();
    this.tag = xmppTag;
    this.value = value;
    
    setFrom(XmppTag.settingsManager.getUsername() + KFTools.APP_AT_DOMAIN);
    setTo(KFTools.ZALTETRO_TAG_DOMAIN);
    setType(IQ.Type.SET);
  }
  
  @Override
  public String getChildElementXML()
  {
    // escape the value so it cannot break out of the attribute
    String escaped = this.value == null ? null : this.value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    String xml = "";
    xml = xml + "<update-user-tag-city xmlns=\"" + KFTools.ZALTETRO_TAG_NAMESPACE + "\" value = \"" + escaped + "\"/>";
    String sxml = "";
    sxml = sxml + xml;
    return sxml;
  }
}

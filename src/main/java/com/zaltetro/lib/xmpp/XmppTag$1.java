package com.zaltetro.lib.xmpp;

import org.jivesoftware.smack.XMPPConnection;

class XmppTag$1
  extends XmppConnectionChangeListener
{
  final XmppTag tag;
  
  XmppTag$1(XmppTag xmppTag)
  {
    super();
    this.tag = xmppTag;
  }
  
  @Override
  public void newConnection(XMPPConnection conn)
  {
    XmppTag.connection = conn;
    this.tag.queryMyUserTag();
  }
}

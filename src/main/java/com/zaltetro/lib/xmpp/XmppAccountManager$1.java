package com.zaltetro.lib.xmpp;

import org.jivesoftware.smack.XMPPConnection;

class XmppAccountManager$1
  extends XmppConnectionChangeListener
{
  final XmppAccountManager manager;
  
  XmppAccountManager$1(XmppAccountManager xmppAccountManager)
  {
    super();
    this.manager = xmppAccountManager;
  }
  
  @Override
  public void newConnection(XMPPConnection conn)
  {
    XmppAccountManager.connection = conn;
  }
}

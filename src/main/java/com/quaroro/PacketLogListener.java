package com.quaroro;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

class PacketLogListener implements PacketListener {
		 
	final Xmppclient xmpp;
	

	  PacketLogListener(Xmppclient xmppclient) {
		super();
		xmpp = xmppclient;
	}

  public void processPacket(Packet packet) {
	   
	  if (packet instanceof Message) {
		  
		 String[] kowo = (packet.toXML().toString()).split("=");
		 if (kowo.length < 4) {
			 return;
		 }
		
		 String[] kowoso = kowo[1].split(" ");
		 String jid = kowoso[0];
		
		 String receipt = kowo[2];
		 String requestReceipt = kowo[3];
		 
		 
		 String[] kowo2 = kowo[1].split(" ");
		 
		 jid = kowo2[0].substring(1);
		 
	   }

  }
}

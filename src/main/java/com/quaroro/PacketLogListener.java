/*
 * Inspects each incoming Message packet by splitting its XML on the = sign and picking fields from
 * the pieces. Packets whose XML gives fewer than four pieces are ignored.
 */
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
		  
		 String[] parts = (packet.toXML().toString()).split("=");
		 if (parts.length < 4) {
			 return;
		 }
		
		 String[] jidParts = parts[1].split(" ");
		 String jid = jidParts[0];
		
		 String receipt = parts[2];
		 String requestReceipt = parts[3];
		 
		 
		 String[] jidParts2 = parts[1].split(" ");
		 
		 // The first token of parts[1] begins with the attribute's opening quote, which
		 // substring(1) drops.
		 jid = jidParts2[0].substring(1);
		 
	   }

  }
}

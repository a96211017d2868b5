package com.quaroro;

import org.jivesoftware.smack.packet.IQ;

/**
 * Keep-alive stanza that ReconnectThread sends every 30 s while logged in: an XMPP ping answer
 * (XEP-0199), an IQ of type result with no child element.
 */
class Pong extends IQ {

	Pong() {
		setType(IQ.Type.RESULT);
	}

	@Override
	public String getChildElementXML() {
		return null;
	}
}

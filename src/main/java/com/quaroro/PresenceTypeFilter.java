/*
 * Accepts only presence packets whose type is subscribe, subscribed, unsubscribe, unsubscribed,
 * available or unavailable. Every other packet, including a presence of error type, is rejected.
 */
package com.quaroro;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

class PresenceTypeFilter implements PacketFilter {
	final Xmppclient client;

	PresenceTypeFilter(Xmppclient client) {
		this.client = client;
	}

	@Override
	public boolean accept(Packet packet) {
		if(packet instanceof Presence) {
			Presence presence = (Presence) packet;
			if (presence.getType().equals(Presence.Type.subscribed)
					|| presence.getType().equals(Presence.Type.subscribe)
					|| presence.getType().equals(Presence.Type.unsubscribed)
					|| presence.getType().equals(Presence.Type.unsubscribe)
					|| presence.getType().equals(Presence.Type.unavailable)
					|| presence.getType().equals(Presence.Type.available)) {
				return true;
			}			
		} 
		return false;
	}
}

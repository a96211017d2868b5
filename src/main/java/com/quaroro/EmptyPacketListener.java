/*
 * Packet listener that holds a reference to an InviteTask and ignores each packet it receives.
 */
package com.quaroro;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

class EmptyPacketListener implements PacketListener {
	final InviteTask group;

	EmptyPacketListener(InviteTask group) {
		this.group = group;
	}

	@Override
	public void processPacket(Packet packet) {
	}
}

package com.quaroro;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

/**
 * Ignores every packet, so registering it changes no group state.
 */
class GroupPacketListener implements PacketListener {

	final CreateGroup group;
	GroupPacketListener(CreateGroup group){
		this.group=group;
	}
	
	@Override
	public void processPacket(final Packet packet) {

	}

};

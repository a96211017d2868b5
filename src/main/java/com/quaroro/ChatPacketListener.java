package com.quaroro;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

/**
 * Ignores every packet; the parent task is not read here.
 */
class ChatPacketListener implements PacketListener {

    final GroupInviteTask parent;

    ChatPacketListener(GroupInviteTask task) {
        this.parent = task;
    }

    @Override
    public void processPacket(final Packet packet) {

    }

};

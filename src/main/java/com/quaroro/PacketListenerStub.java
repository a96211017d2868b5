/*
 * Smack packet listener whose processPacket does nothing, so packets delivered to it are dropped.
 */
package com.quaroro;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

class PacketListenerStub implements PacketListener {
    private final InviteTask connection;

    PacketListenerStub(InviteTask connection) {
        this.connection = connection;
    }

    @Override
    public void processPacket(Packet packet)
    {
    }
}

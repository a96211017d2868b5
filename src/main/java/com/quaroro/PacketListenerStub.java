package com.quaroro;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

class PacketListenerStub implements PacketListener {
    private final ChatRoom connection;

    PacketListenerStub(ChatRoom connection) {
        this.connection = connection;
    }

    @Override
    public void processPacket(Packet packet)
    {
    }
}

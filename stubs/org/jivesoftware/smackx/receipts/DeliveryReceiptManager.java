// Stand-in for Smack's XEP-0184 message receipts (DeliveryReceiptManager), which the Smack 3.2.1
// the app builds with does not have, with only the members this app calls.
// Watches incoming messages: answers receipt requests (when auto receipts are on) and passes
// received receipts to the listeners. The app registers the two extension providers itself.
package org.jivesoftware.smackx.receipts;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;

import java.util.Map;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeliveryReceiptManager implements PacketListener {
    private static final Map<Connection, DeliveryReceiptManager> instances =
            new HashMap<Connection, DeliveryReceiptManager>();

    private final Connection connection;
    private volatile boolean autoReceipts;
    private final CopyOnWriteArrayList<ReceiptReceivedListener> listeners =
            new CopyOnWriteArrayList<ReceiptReceivedListener>();

    private DeliveryReceiptManager(Connection connection) {
        this.connection = connection;
        connection.addPacketListener(this, new PacketTypeFilter(Message.class));
    }

    /** The one manager of this connection, made on first use. */
    public static synchronized DeliveryReceiptManager getInstanceFor(Connection connection) {
        DeliveryReceiptManager manager = instances.get(connection);
        if (manager == null) {
            manager = new DeliveryReceiptManager(connection);
            instances.put(connection, manager);
        }
        return manager;
    }

    /** From now on, every incoming message that asks for a receipt gets one. */
    public void enableAutoReceipts() {
        autoReceipts = true;
    }

    public void addReceiptReceivedListener(ReceiptReceivedListener listener) {
        listeners.addIfAbsent(listener);
    }

    /** Asks the recipient of message for a receipt. */
    public static void addDeliveryReceiptRequest(Message message) {
        message.addExtension(new DeliveryReceiptRequest());
    }

    public void processPacket(Packet packet) {
        PacketExtension received = packet.getExtension(DeliveryReceipt.ELEMENT, DeliveryReceipt.NAMESPACE);
        if (received instanceof DeliveryReceipt) {
            String id = ((DeliveryReceipt) received).getId();
            for (ReceiptReceivedListener listener : listeners) {
                listener.onReceiptReceived(packet.getFrom(), packet.getTo(), id);
            }
        }

        if (autoReceipts
                && ((Message) packet).getType() != Message.Type.error
                && packet.getExtension(DeliveryReceiptRequest.ELEMENT, DeliveryReceipt.NAMESPACE) != null) {
            Message receipt = new Message(packet.getFrom());
            receipt.addExtension(new DeliveryReceipt(packet.getPacketID()));
            connection.sendPacket(receipt);
        }
    }
}

// Stand-in for Smack's XEP-0184 message receipts (DeliveryReceipt), which the Smack 3.2.1 the app
// builds with does not have, with only the members this app calls.
// The <received xmlns='urn:xmpp:receipts' id='...'/> extension.
package org.jivesoftware.smackx.receipts;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

public class DeliveryReceipt implements PacketExtension {
    public static final String ELEMENT = "received";
    public static final String NAMESPACE = "urn:xmpp:receipts";

    private final String id;

    public DeliveryReceipt(String id) {
        this.id = id;
    }

    /** Packet id of the message being confirmed. */
    public String getId() {
        return id;
    }

    public String getElementName() {
        return ELEMENT;
    }

    public String getNamespace() {
        return NAMESPACE;
    }

    public String toXML() {
        return "<" + ELEMENT + " xmlns='" + NAMESPACE + "' id='" + StringUtils.escapeForXML(id) + "'/>";
    }

    /** Parses <received id='...'/>, leaving the parser on its end tag. */
    public static class Provider implements PacketExtensionProvider {
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            String id = parser.getAttributeValue("", "id");
            int depth = parser.getDepth();
            while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
                // skip anything inside
            }
            return new DeliveryReceipt(id);
        }
    }
}

// Stand-in for Smack's XEP-0184 message receipts (DeliveryReceiptRequest), which the Smack 3.2.1
// the app builds with does not have, with only the members this app calls.
// The <request xmlns='urn:xmpp:receipts'/> extension.
package org.jivesoftware.smackx.receipts;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class DeliveryReceiptRequest implements PacketExtension {
    public static final String ELEMENT = "request";

    public DeliveryReceiptRequest() {
    }

    public String getElementName() {
        return ELEMENT;
    }

    public String getNamespace() {
        return DeliveryReceipt.NAMESPACE;
    }

    public String toXML() {
        return "<" + ELEMENT + " xmlns='" + DeliveryReceipt.NAMESPACE + "'/>";
    }

    /** Parses <request/>, leaving the parser on its end tag. */
    public static class Provider implements PacketExtensionProvider {
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            int depth = parser.getDepth();
            while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
                // skip anything inside
            }
            return new DeliveryReceiptRequest();
        }
    }
}

// Stand-in for Smack's XEP-0184 message receipts (ReceiptReceivedListener), which the Smack 3.2.1
// the app builds with does not have, with only the members this app calls.
package org.jivesoftware.smackx.receipts;

public interface ReceiptReceivedListener {
    /** A receipt arrived from fromJid, confirming the message whose packet id was receiptId. */
    void onReceiptReceived(String fromJid, String toJid, String receiptId);
}

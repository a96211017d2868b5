/*
 * Keeps local group tables in step with multi-user chat presence. Presence from a
 * '@conference.chat.example' room address is split into the room and the member's number. Its XML
 * is then read tag by tag: a destroy tag deletes the room's data, an item's affiliation and role
 * add a member or record an owner, and an admin affiliation moves ownership. When the new admin is
 * this user, the old admin's rights are revoked. Separately, any presence whose status reads
 * 'action:::groupJid' removes or adds the sender as a member. Each database step opens and closes
 * appointmentsHelper around itself.
 */
package com.quaroro;

import android.database.Cursor;

import java.io.StringReader;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

class MucPresenceListener implements PacketListener {

    final Xmppclient client;

    MucPresenceListener(Xmppclient client) {
        this.client = client;
    }

    @Override
    public void processPacket(Packet packet) {
        if (packet instanceof Presence) {
            String roomJid = null;
            String mobile = null;
            Presence Gpresence = (Presence) packet;
            String fromJid = packet.getFrom();
            if (fromJid.contains("@conference.chat.example")) {
                String[] jidParts = fromJid.split("/");
                roomJid = jidParts[0];
                String mUserJid = jidParts[1];
                mobile = mUserJid.split("@")[0];
                try {

                    XmlPullParserFactory factory = XmlPullParserFactory
                            .newInstance();
                    factory.setNamespaceAware(true);
                    XmlPullParser xpp = factory.newPullParser();
                    // The parser reads the packet's own XML. Only START_TAG events are acted on,
                    // and the loop ends at END_DOCUMENT.
                    xpp.setInput(new StringReader(packet.toXML()));


                    int eventType;
                    eventType = xpp.getEventType();
                    while (eventType != XmlPullParser.END_DOCUMENT) {

                        switch (eventType) {

                            case XmlPullParser.START_TAG:

                                String itemType = xpp.getName();
                                // The destroy branch deletes the room's data, but parsing
                                // continues over later tags.
                                if (itemType.equals("destroy")) {
                                    client.appointmentsHelper.open();
                                    client.appointmentsHelper.deleteGroupData(roomJid);
                                    client.appointmentsHelper.close();
                                } else if (itemType.equals("item")) {

                                    // An item lacking either attribute gives null here, and the
                                    // equals call below then throws into the error report, which
                                    // ends the parse.
                                    String affiliation = xpp.getAttributeValue(
                                            null, "affiliation");
                                    String role = xpp.getAttributeValue(null,
                                            "role");
                                    // With no affiliation, role participant records the member as
                                    // new with '0', and role visitor goes to setGroupOwnerTwo
                                    // instead; other roles are ignored.
                                    if (affiliation.equals("none")) {
                                        if (role.equals("participant")) {

                                            client.appointmentsHelper.open();
                                            client.appointmentsHelper
                                                    .processGroupAction(
                                                            roomJid,
                                                            mobile, "0",
                                                            "new");
                                            client.appointmentsHelper.close();

                                        } else if (role.equals("visitor")) {

                                            client.appointmentsHelper.open();
                                            client.appointmentsHelper
                                                    .setGroupOwnerTwo(
                                                            roomJid,
                                                            mobile);
                                            client.appointmentsHelper.close();

                                        }

                                    } else if (affiliation.equals("admin")) {

                                        client.appointmentsHelper.open();

                                        String adminMob = null;
                                        Cursor mgroupCur1 = null;
                                        // The previous owner is column 2 of the last owned-group
                                        // row. With no rows, adminMob stays null and is passed on
                                        // as null.
                                        mgroupCur1 = client.appointmentsHelper
                                                .getOwnedGroupData(
                                                        roomJid);

                                        if (mgroupCur1.getCount() > 0) {
                                            mgroupCur1.getCount();

                                            if (mgroupCur1.moveToFirst()) {
                                                adminMob = mgroupCur1
                                                        .getString(2);

                                                while (mgroupCur1.moveToNext()) {
                                                    adminMob = mgroupCur1
                                                            .getString(2);
                                                }
                                            }
                                        }

                                        if (mgroupCur1 != null) {
                                            mgroupCur1.close();
                                        }
                                        // The previous owner is reset before the announced member
                                        // is marked with '1'.
                                        client.appointmentsHelper
                                                .resetGroupOwner(
                                                        roomJid, adminMob);
                                        client.appointmentsHelper
                                                .updateGroupOwner(
                                                        roomJid,
                                                        mobile, "1");
                                        client.appointmentsHelper.close();

                                        // Only the client that became admin revokes the previous
                                        // admin's admin, owner and moderator rights, addressing it
                                        // as number plus '@chat.example/Mobile'. A refused
                                        // revocation is printed and ignored.
                                        if (mobile
                                                .equals(Elma.allMethods
                                                        .getMyMobile())) {
                                            // the previous admin loses its rights in the room
                                            MultiUserChat group = new MultiUserChat(
                                                    TymeApp.connection,
                                                    roomJid);
                                            try {
                                                group.revokeAdmin(adminMob
                                                        + "@chat.example/Mobile");
                                                group.revokeOwnership(adminMob
                                                        + "@chat.example/Mobile");
                                                // revokeModerator takes the room nickname: the member's
                                                // full address at join.
                                                group.revokeModerator(adminMob
                                                        + "@chat.example/Mobile");
                                            } catch (XMPPException e1) {
                                                e1.printStackTrace();
                                            }
                                        }
                                    }

                                }

                                break;

                        }
                        eventType = xpp.next();


                    }

                } catch (Exception e) {
                    // Any failure in parsing or in the database steps is sent through senderrormsg
                    // as its message, a '/', and one stack frame per line. A failure while
                    // reporting is dropped, and the status check below still runs.
                    try {
                        StringBuilder stacktrace = new StringBuilder();
                        StackTraceElement[] temp = e.getStackTrace();

                        for (StackTraceElement element : temp) {
                            stacktrace.append(element.toString()).append("\n");
                        }

                        String error = stacktrace.toString();
                        String errorwithJid = e.getMessage() + "/" + error;

                        client.utilities.senderrormsg(errorwithJid);
                    } catch (Exception ex) {
                    }


                }

            } // End of Muc stanza entity

            // This check runs for every presence, from a room or not, and reads the free-text
            // status.
            String from = ((Presence) packet).getStatus();

            if (from != null && from.contains("conference.chat.example")) {
                String subject = from;
                // status has the form action:::groupJid
                String[] message = subject.split(":::");
                if (message.length < 2) {
                    return;
                }
                String action = message[0];
                String groupjid = message[1];
                if (action.equals("left")) {
                    String mGroupNumber= packet.getFrom().split("@")[0];
                    client.appointmentsHelper.open();
                    client.appointmentsHelper.deleteGroupMember(
                            groupjid, mGroupNumber);
                    client.appointmentsHelper.close();

                } else if (action.equals("join")) {
                    String mGroupNumber = packet.getFrom().split("@")[0];
                    client.appointmentsHelper.open();
                    client.appointmentsHelper.processGroupAction(
                            groupjid, mGroupNumber, "0", "new");
                    client.appointmentsHelper.close();
                }

            }

        }
    }

}

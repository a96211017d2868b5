/*
 * Handles group chat messages from the XMPP connection. A subject updates a contact's status, and
 * a state event relays typing start or stop to the open group window. A body whose sender carries
 * a member's '@chat.example/Mobile' part is named from the contacts table, stored through
 * appointmentsHelper and announced. The 'active' preference splits that path: the foreground gets
 * a Take_Message broadcast, a stored row and 'scrollchat', while the background gets a stored row
 * plus a TymeNotifications receiver and sendappointmentbroadcast.
 */
package com.quaroro;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;

class GroupMessageListener implements PacketListener {
	final Xmppclient client;

	GroupMessageListener(Xmppclient client) {
		this.client = client;
	}

	@Override
	public void processPacket(Packet packet) {
		Message msg = (Message) packet;

		msg.toXML();
		String fromname = msg.getFrom();
		String subject = msg.getSubject();

		if (subject != null) {
			String[] fullname = fromname.split("/");
			String findname = fullname[0];
			client.appointmentsHelper.open();
			client.appointmentsHelper.setContactStatusByNumber(
					subject, findname);
			client.appointmentsHelper.close();
		}

		PacketExtension receipt = msg.getExtension("state",
				"jabber:state:event");
		if (receipt != null) {
			DefaultPacketExtension extension = (DefaultPacketExtension) receipt;
			String s = extension.getValue("composing");
			// Any composing value other than 'true' counts as typing stopped; either broadcast
			// goes out only when the sender's address starts with the open group window's chatJid.
			if (s.equals("true")) {
				if (Chat_MultipleWindows.chatJid != null
						&& fromname
								.startsWith(Chat_MultipleWindows.chatJid)) {
					client.getApplicationContext().sendBroadcast(
							new Intent("typing"));
				}
			} else {

				if (Chat_MultipleWindows.chatJid != null
						&& fromname
								.startsWith(Chat_MultipleWindows.chatJid)) {
					client.getApplicationContext().sendBroadcast(
							new Intent("typingstopped"));
				}
			}
		}

		String currentChatjid = null;

		client.messageBody = msg.getBody();
		String OriginalGroupMsg = msg.getBody();

		if (client.messageBody != null) {
			String[] origin = fromname.split("/");
			String originGroupJid = origin[0];
			if (fromname.contains("@chat.example/Mobile")) {
				String realNumber = origin[1];

				String myNumber = client.utilities.getMyMobile();
				String realName = null;
				String RealNumberTrimed = realNumber.split("@")[0];
				realNumber = realNumber.split("@")[0];
				Cursor mCur = null;

				client.appointmentsHelper.open();
				mCur = client.appointmentsHelper
						.getContactByNumber(realNumber);

				// The shown name is column 1 of the last matching row; with no rows the number
				// itself is used.
				if (mCur.getCount() > 0) {

					if (mCur.moveToFirst()) {
						realName = mCur.getString(1);

						while (mCur.moveToNext()) {
							realName = mCur.getString(1);
						}
					}
				} else {
					realName = realNumber;
				}
				if (mCur != null) {
					mCur.close();
				}
				client.appointmentsHelper.close();

				Log.i("XMPPClient",
						"Got text ["
								+ msg.getBody() + "] from [" + realName
								+ " of group ]" + originGroupJid
								+ " mynumber:" + myNumber + ":::Realnumber:"
								+ RealNumberTrimed + " from number " + fromname);

				client.preferences = client.getSharedPreferences(
						Xmppclient.prefsFileName,
						Context.MODE_PRIVATE);
				boolean appisactive = client.preferences.getBoolean("active",
						false);
				currentChatjid = client.preferences.getString(
						"currentchat", null);
				client.messageTime = Long.toString(System
						.currentTimeMillis());

				try {
					// Only in the foreground, and only for another member's message, is a
					// Take_Message broadcast sent, limited to this package; a failure here is
					// logged and does not stop storage below.
					if (!msg.getBody().startsWith("%NOTIFICATION")
							&& !msg.getBody().startsWith("%UPDATEPROFILE")) {

						if (appisactive && !myNumber.equals(realNumber)) {

							// broadcast receiver for showing message
							// notification
							Intent notificationIntent = new Intent(
									"Take_Message");
							notificationIntent.setPackage(client.getPackageName());
							notificationIntent.putExtra("user", originGroupJid);
							notificationIntent.putExtra("message",
									client.messageBody + "\n" + realName);
							notificationIntent.putExtra("time",
									Long.valueOf(client.messageTime));
							client.sendBroadcast(notificationIntent);
						}
					}
				} catch (Exception e) {
					Log.e("XMPPClient", "Failed to show message notification", e);
				}

				long l_time = new java.util.Date().getTime();
				client.appointmentsHelper.open();

				try {
					// IsNoti is committed before the newnoti test below reads it, so for these two
					// prefixes that test sees true and the message goes to the else branch.
					if (msg.getBody().startsWith("%NOTIFICATION")
							|| msg.getBody().startsWith("%UPDATEPROFILE")) {

						SharedPreferences.Editor editor = client.preferences.edit();
						editor.putBoolean("IsNoti", true);
						editor.commit();
					}
				} catch (Exception e2) {
				}

				
				
				if (!appisactive) {// When app is not active
					if (!msg.getBody().startsWith("%NOTIFICATION")
							&& !msg.getBody().startsWith("%UPDATEPROFILE")
							&& !msg.getBody().startsWith("%PROFILECOMMENT")) {

						// Background chat text from an unblocked other member is stored with the
						// sender name on a new line. A new TymeNotifications receiver is then
						// registered at priority 1000 for the package-name action before
						// sendappointmentbroadcast.
						if(!client.appointmentsHelper.isContactBlocked(realNumber)) {
							if(!myNumber.equals(realNumber)) {
								client.appointmentsHelper.insertMessage(originGroupJid,
										client.messageTime, client.messageBody + "\n"
												+ realName, "1", "0", "0", "1");
								TymeNotifications m = new TymeNotifications();
						        IntentFilter intentFilter = new IntentFilter(client.getPackageName());
						        intentFilter.setPriority(1000);
						        client.registerReceiver(m, intentFilter);
								client.sendappointmentbroadcast(originGroupJid, msg.getBody());
							} 
						}
					}

					boolean notificationStatus = client.preferences
							.getBoolean("InTymeContacts", false);
					// IsNoti defaults to true here, so newnoti is sent only when InTymeContacts is
					// true and IsNoti was stored false.
					if (notificationStatus
							&& !client.preferences.getBoolean("IsNoti", true)) {
						client.getApplicationContext().sendBroadcast(
								new Intent("newnoti"));
					} else if (msg.getBody().startsWith("%NOTIFICATION")
							|| msg.getBody().startsWith("%UPDATEPROFILE")
							|| msg.getBody().startsWith("%PROFILECOMMENT")) {
						// Chat messages were handed on above; these go to TymeNotifications once.
						if(!myNumber.equals(realNumber)) {	
							TymeNotifications m = new TymeNotifications();
					        IntentFilter intentFilter = new IntentFilter(client.getPackageName());
					        intentFilter.setPriority(1000);
					        client.registerReceiver(m, intentFilter);
							client.sendappointmentbroadcast(originGroupJid, msg.getBody());
						}
					}

				}

				// In the foreground every body from another member is stored, prefixed ones
				// included, with '1' as the fifth argument where the background passes '0'. The
				// chat view is then told to scroll.
				if (appisactive) { // When App is in Foreground
					if (!myNumber.equals(realNumber)) {
						client.appointmentsHelper.insertMessage(originGroupJid,
								client.messageTime, client.messageBody + "\n"
										+ realName, "1", "1", "0", "1");						
						client.getApplicationContext().sendBroadcast(
								new Intent("scrollchat"));
					}
				}
				client.appointmentsHelper.close();
			}
		}
	}
}

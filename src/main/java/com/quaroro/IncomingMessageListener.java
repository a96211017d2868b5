/*
 * Handles one-to-one chat messages. A state event relays typing start or stop when the sender
 * matches either open chat window. A body is timestamped, stored through appointmentsHelper and
 * announced. In the background each message is passed to a new TymeNotifications receiver via
 * sendappointmentbroadcast. In the foreground that happens only when the sender is not the chat
 * named by the 'currentchat' preference; otherwise the chat view is told to scroll.
 */
package com.quaroro;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;

class IncomingMessageListener implements PacketListener {
	final Xmppclient client;

	IncomingMessageListener(Xmppclient client) {
		this.client = client;
	}

	@Override
	public void processPacket(Packet packet) {
		Message msg = (Message) packet;
		msg.toXML();
		String fromJid = msg.getFrom();
		PacketExtension receipt = msg.getExtension("state",
				"jabber:state:event");
		if (receipt != null) {
			DefaultPacketExtension extension = (DefaultPacketExtension) receipt;
			String composing = extension.getValue("composing");

			if (composing != null) {
				if (composing.equals("true")) {
					// && binds tighter than ||, so this reads as (window chatJid set and matched)
					// or (Chat.chatJID set and matched).
					if (Chat_MultipleWindows.chatJid != null
							&& fromJid.startsWith(Chat_MultipleWindows.chatJid)
							|| Chat.chatJID != null && fromJid.startsWith(Chat.chatJID)) {
						client.getApplicationContext().sendBroadcast(
								new Intent("typing"));
					}
				} else {

					if (Chat_MultipleWindows.chatJid != null
							&& fromJid.startsWith(Chat_MultipleWindows.chatJid)
							|| Chat.chatJID != null && fromJid.startsWith(Chat.chatJID)) {
						client.getApplicationContext().sendBroadcast(
								new Intent("typingstopped"));
					}
				}
			} else {
				// A state event with no composing value is treated as typing stopped.
				if (Chat_MultipleWindows.chatJid != null
						&& fromJid.startsWith(Chat_MultipleWindows.chatJid)
							|| Chat.chatJID != null && fromJid.startsWith(Chat.chatJID)) {
					client.getApplicationContext().sendBroadcast(
							new Intent("typingstopped"));
				}
			}
		}

		String currentChatjid = null;
		client.messageBody = msg.getBody();

		if (client.messageBody != null) {
			String fromName = msg.getFrom().split("@")[0];
			Log.i("XMPPClient", "Got text [" + msg.getBody() + "] from ["
					+ fromName + "]");
			
			try {
				// The subject is used as the message time. An empty subject falls back to the
				// current time, and so does a null one, whose equals call throws into the catch.
				client.messageTime = msg.getSubject();
				if (client.messageTime.equals("")) {
					long now = new java.util.Date().getTime();
					client.messageTime = Long.toString(now);
				}
			} catch (Exception e1) {
				long now = new java.util.Date().getTime();
				client.messageTime = Long.toString(now);
			}

			

			client.preferences = client.getSharedPreferences(
					Xmppclient.prefsFileName, Context.MODE_PRIVATE);
			Boolean appActive = client.preferences.getBoolean("active", false);
			currentChatjid = client.preferences.getString("currentchat",
					null);
			try {
				if (!msg.getBody().startsWith("%NOTIFICATION")
						&& !msg.getBody().startsWith("%UPDATEPROFILE")) {
					if (appActive) {
						// broadcast receiver for showing message
						// notification
						Intent notificationIntent = new Intent("Take_Message");
						notificationIntent.setPackage(client.getPackageName());
						notificationIntent.putExtra("user", fromName);
						notificationIntent.putExtra("message",
								client.messageBody);
						// Long.valueOf throws on a non-numeric time, and the empty catch then
						// drops only this broadcast.
						notificationIntent.putExtra("time",
								Long.valueOf(client.messageTime));
						client.sendBroadcast(notificationIntent);
					}
				}
			} catch (Exception e) {
			}

			long now = new java.util.Date().getTime();
			client.appointmentsHelper.open();

			try {
				// Setting IsNoti here makes the newnoti test below false for these two prefixes.
				if (msg.getBody().startsWith("%NOTIFICATION")
						|| msg.getBody().startsWith("%UPDATEPROFILE")) {
					SharedPreferences.Editor editor = client.preferences.edit();
					editor.putBoolean("IsNoti", true);
					editor.commit();
				}
			} catch (Exception e2) {
			}
			
			if (!appActive) {
				if (!msg.getBody().startsWith("%NOTIFICATION")
						&& !msg.getBody().startsWith("%UPDATEPROFILE")
						&& !msg.getBody().startsWith("%PROFILECOMMENT")) {
					// Only plain text from unblocked senders is stored, but the hand-off to
					// TymeNotifications below runs for every background message.
					if(!client.appointmentsHelper.isContactBlocked(fromName)) {
						client.appointmentsHelper.insertMessage(fromName,
								client.messageTime, client.messageBody, "1", "0", "0", "1");
					}
				}
				boolean notificationStatus = client.preferences.getBoolean(
						"InTymeContacts", false);
				// IsNoti defaults to true, so newnoti goes out only when InTymeContacts is true
				// and IsNoti was stored false. Both branches then hand the message to
				// TymeNotifications the same way.
				if (notificationStatus
						&& !client.preferences.getBoolean("IsNoti", true)) {
					client.getApplicationContext().sendBroadcast(
							new Intent("newnoti"));
					TymeNotifications m = new TymeNotifications();
					IntentFilter intentFilter = new IntentFilter(
							client.getPackageName());
					intentFilter.setPriority(1000);
					client.registerReceiver(m, intentFilter);
					client.sendappointmentbroadcast(fromName, msg
							.getBody());
				} else {
					TymeNotifications m = new TymeNotifications();
					IntentFilter intentFilter = new IntentFilter(
							client.getPackageName());
					intentFilter.setPriority(1000);
					client.registerReceiver(m, intentFilter);
					client.sendappointmentbroadcast(fromName, msg
							.getBody());
				}
			}

			if (appActive) {
				Log.i("XMPPClient", "inside chatstate TRUE " + fromName);

				// equalsIgnoreCase on a null currentchat is false, so with no open chat every
				// foreground message takes this notification path with '0' as the fifth argument.
				if (!fromName.equalsIgnoreCase(currentChatjid)) {
					if (!msg.getBody().startsWith("%NOTIFICATION")
							&& !msg.getBody().startsWith("%UPDATEPROFILE") && !msg.getBody().startsWith("%PROFILECOMMENT")) {
						client.appointmentsHelper.insertMessage(fromName,
								client.messageTime, client.messageBody, "1", "0", "0", "1");
					}
					TymeNotifications m = new TymeNotifications();
					IntentFilter intentFilter = new IntentFilter(
							client.getPackageName());
					intentFilter.setPriority(1000);
					client.registerReceiver(m, intentFilter);
					client.sendappointmentbroadcast(fromName, msg
							.getBody());
				} else {
					// For the open chat, plain text is stored with '1' as the fifth argument and
					// the view scrolls, with no TymeNotifications hand-off.
					if (!msg.getBody().startsWith("%NOTIFICATION")
							&& !msg.getBody().startsWith("%UPDATEPROFILE") && !msg.getBody().startsWith("%PROFILECOMMENT")) {
						client.appointmentsHelper.insertMessage(fromName,
								client.messageTime, client.messageBody, "1", "1", "0", "1");
					}
					client.getApplicationContext().sendBroadcast(
							new Intent("scrollchat"));
				}
			}
			client.appointmentsHelper.close();
		}
	}
}

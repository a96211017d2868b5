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
		String fromname = ((Message) packet).getFrom();
		PacketExtension receipt = msg.getExtension("state",
				"jabber:state:event");
		if (receipt != null) {
			DefaultPacketExtension extension = (DefaultPacketExtension) receipt;
			String s = extension.getValue("composing");

			if (s != null) {
				if (s.equals("true")) {
					if (Chat_MultipleWindows.chatJid != null
							&& fromname.startsWith(Chat_MultipleWindows.chatJid)
							|| Chat.chatJID != null && fromname.startsWith(Chat.chatJID)) {
						client.getApplicationContext().sendBroadcast(
								new Intent("typing"));
					}
				} else {

					if (Chat_MultipleWindows.chatJid != null
							&& fromname.startsWith(Chat_MultipleWindows.chatJid)
							|| Chat.chatJID != null && fromname.startsWith(Chat.chatJID)) {
						client.getApplicationContext().sendBroadcast(
								new Intent("typingstopped"));
					}
				}
			} else {
				if (Chat_MultipleWindows.chatJid != null
						&& fromname.startsWith(Chat_MultipleWindows.chatJid)
							|| Chat.chatJID != null && fromname.startsWith(Chat.chatJID)) {
					client.getApplicationContext().sendBroadcast(
							new Intent("typingstopped"));
				}
			}
		}

		String currentChatjid = null;
		client.userName = msg.getBody();

		if (client.userName != null) {
			String fromName = ((Message) packet).getFrom().split("@")[0];
			Log.i("XMPPClient", "Got text [" + msg.getBody() + "] from ["
					+ fromName + "]");
			
			try {
				client.lastStatus = msg.getSubject();
				if (client.lastStatus.equals("")) {
					long l_time = new java.util.Date().getTime();
					client.lastStatus = Long.toString(l_time);
				}
			} catch (Exception e1) {
				long l_time = new java.util.Date().getTime();
				client.lastStatus = Long.toString(l_time);
			}

			

			client.preferences = client.getSharedPreferences(
					Xmppclient.prefsFileName, Context.MODE_PRIVATE);
			Boolean appisactive = client.preferences.getBoolean("active", false);
			currentChatjid = client.preferences.getString("currentchat",
					null);
			try {
				if (!msg.getBody().startsWith("%NOTIFICATION")
						&& !msg.getBody().startsWith("%UPDATEPROFILE")) {
					if (appisactive) {
						// broadcast receiver for showing message
						// notification
						Intent notificationIntent = new Intent("Take_Message");
						notificationIntent.setPackage(client.getPackageName());
						notificationIntent.putExtra("user", fromName);
						notificationIntent.putExtra("message",
								client.userName);
						notificationIntent.putExtra("time",
								Long.valueOf(client.lastStatus));
						client.sendBroadcast(notificationIntent);
					}
				}
			} catch (Exception e) {
			}

			long l_time = new java.util.Date().getTime();
			client.appointmentsHelper.open();

			try {
				if (msg.getBody().startsWith("%NOTIFICATION")
						|| msg.getBody().startsWith("%UPDATEPROFILE")) {
					SharedPreferences.Editor editor = client.preferences.edit();
					editor.putBoolean("IsNoti", true);
					editor.commit();
				}
			} catch (Exception e2) {
			}
			
			if (!appisactive) {
				if (!msg.getBody().startsWith("%NOTIFICATION")
						&& !msg.getBody().startsWith("%UPDATEPROFILE")
						&& !msg.getBody().startsWith("%PROFILECOMMENT")) {
					if(!client.appointmentsHelper.isContactBlocked(fromName)) {
						client.appointmentsHelper.insertMessage(fromName,
								client.lastStatus, client.userName, "1", "0", "0", "1");
					}
				}
				boolean notificationStatus = client.preferences.getBoolean(
						"InTymeContacts", false);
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

			if (appisactive) {
				Log.i("XMPPClient", "inside chatstate TRUE " + fromName);

				if (!fromName.equalsIgnoreCase(currentChatjid)) {
					if (!msg.getBody().startsWith("%NOTIFICATION")
							&& !msg.getBody().startsWith("%UPDATEPROFILE") && !msg.getBody().startsWith("%PROFILECOMMENT")) {
						client.appointmentsHelper.insertMessage(fromName,
								client.lastStatus, client.userName, "1", "0", "0", "1");
					}
					TymeNotifications m = new TymeNotifications();
					IntentFilter intentFilter = new IntentFilter(
							client.getPackageName());
					intentFilter.setPriority(1000);
					client.registerReceiver(m, intentFilter);
					client.sendappointmentbroadcast(fromName, msg
							.getBody());
				} else {
					if (!msg.getBody().startsWith("%NOTIFICATION")
							&& !msg.getBody().startsWith("%UPDATEPROFILE") && !msg.getBody().startsWith("%PROFILECOMMENT")) {
						client.appointmentsHelper.insertMessage(fromName,
								client.lastStatus, client.userName, "1", "1", "0", "1");
					}
					client.getApplicationContext().sendBroadcast(
							new Intent("scrollchat"));
				}
			}
			client.appointmentsHelper.close();
		}
	}
}

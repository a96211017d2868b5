/*
 * IntentService that wires the app's shared XMPP connection to its chat, group, presence and
 * receipt listeners. Each handled intent registers the number-update receiver and reloads
 * monitoredNumbers from subscribed contacts. It then attaches listeners only if TymeApp.connection
 * exists, is connected, and differs from the connection seen last time. A connection present but
 * not connected starts DelayedAppStarter, and a missing one starts a TymeApp task. The broadcast
 * helpers send package-restricted intents that other components of the app receive.
 */
package com.quaroro;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;

import java.util.Vector;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;

/**
 * Service that attaches chat, group, presence and receipt listeners to the shared
 * TymeApp.connection once for each connection object it sees while handling intents.
 */
public class Xmppclient extends IntentService {

	String messageBody, inviter;

	public SharedPreferences preferences;
	private XMPPConnection connection;
	/**
	 * Static, so it survives across service instances. It is compared by identity, so a replaced
	 * connection object gets a fresh set of listeners.
	 */
	private static Object listenedConnection;

	public static String prefsFileName = "userdata";
	String messageTime = "";
	public static Vector pendingRequests = new Vector();
	public static Vector pendingMessages = new Vector();
	/**
	 * Static list of monitored numbers shared across the app, rebuilt by each getnumberstomonitor
	 * call.
	 */
	static Vector monitoredNumbers = new Vector();

	AllMethods utilities = new AllMethods(Xmppclient.this);
	AppointmentsHelper appointmentsHelper = new AppointmentsHelper(
			Xmppclient.this);

	/**
	 * Registered for the "updatenumbers" action in onHandleIntent and unregistered in onDestroy.
	 */
	private final BroadcastReceiver updateReceiver = new MonitorNumbersReceiver(
			Xmppclient.this);

	public Xmppclient() {
		// IntentService uses this name for its worker thread.
		super("Xmppclient");
	}

	/**
	 * Reads column index 2 of each subscribed-contact row into monitoredNumbers. The list is
	 * cleared first, so an empty cursor leaves it empty, and a failure partway leaves only the
	 * numbers added so far.
	 */
	public void getnumberstomonitor() {

		try {
			appointmentsHelper.open();
			Cursor contacts = appointmentsHelper.getSubscribedContacts();
			if (monitoredNumbers.size() > 0)
				monitoredNumbers.clear();
			if (contacts.getCount() > 0) {
				if (contacts.moveToFirst()) {
					do {
						String mobilenumber = contacts.getString(2);
						monitoredNumbers.add(mobilenumber);
					} while (contacts.moveToNext());
				}
			}
			contacts.close();
			appointmentsHelper.close();
		} catch (Exception e) {
			try {

				StringBuilder fullmessage = new StringBuilder();

				StackTraceElement[] stackTraceElement = e.getStackTrace();

				for (StackTraceElement stackTrace : stackTraceElement)
					fullmessage.append(stackTrace.toString()).append("\n");

				String errormessage = e.getMessage() + "/"
						+ fullmessage.toString();
				utilities.senderrormsg(errormessage);

			} catch (Exception ex) {
			}

		}

	}

	/**
	 * Runs on the IntentService worker thread, once per intent. The receiver and number refresh
	 * happen before the connection is checked.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {

		IntentFilter filter = new IntentFilter("updatenumbers");
		registerReceiver(updateReceiver, filter);

		getnumberstomonitor();

		// With no shared connection, a TymeApp task is started and no listeners are attached on
		// this pass. Any exception it throws is reported through senderrormsg.
		if (TymeApp.connection != null) {
			// Listeners are attached only when isConnected() returns true. Otherwise DelayedAppStarter is
			// started instead.
			if (TymeApp.connection.isConnected()) {
				// Listeners were already attached to this exact connection object, so returning
				// here avoids adding duplicates.
				if (listenedConnection == TymeApp.connection)
					return;
				// Set before the listeners are added, so a later intent skips this connection even
				// if one of the adds below throws.
				listenedConnection = TymeApp.connection;
				// Auto receipts answer incoming receipt requests, while the listener handles
				// receipts that arrive for sent messages.
				DeliveryReceiptManager.getInstanceFor(TymeApp.connection)
						.enableAutoReceipts();
				DeliveryReceiptManager.getInstanceFor(TymeApp.connection)
						.addReceiptReceivedListener(
								new MessageReceiptListener(Xmppclient.this));

				/* Listen for status updates from contacts */
				Roster roster = TymeApp.connection.getRoster();
				roster.addRosterListener(new PresenceRosterListener(
						Xmppclient.this));

				MultiUserChat.addInvitationListener(TymeApp.connection,
						new GroupInvitationListener(Xmppclient.this));
				// Register the packet listener for all messages
				PacketFilter responseFilter = new PacketTypeFilter(
						Message.class);
				// This listener gets every Message packet, so a chat or groupchat message also
				// reaches one of the typed listeners below.
				PacketListener packetListener = new PacketLogListener(
						Xmppclient.this);
				TymeApp.connection.addPacketListener(packetListener,
						responseFilter);

				/* Listen for incoming chat messages */
				MessageTypeFilter chatFilter = new MessageTypeFilter(Message.Type.chat);
				TymeApp.connection.addPacketListener(new IncomingMessageListener(
						Xmppclient.this), chatFilter);
				// for Group chat

				MessageTypeFilter filtergroupchat = new MessageTypeFilter(
						Message.Type.groupchat);
				TymeApp.connection.addPacketListener(
						new GroupMessageListener(Xmppclient.this),
						filtergroupchat);

				// The presence filter is built with this service, like the listeners.
				TymeApp.connection.addPacketListener(new MucPresenceListener(
						Xmppclient.this), new PresenceTypeFilter(Xmppclient.this));
			} else {
				final DelayedAppStarter showError = new DelayedAppStarter(
						Xmppclient.this);
				showError.start();
			}
		} else {
			try {
				new TymeApp(getApplicationContext()).execute(new String[0]);
			} catch (Exception e) {
				try {
					utilities.senderrormsg(e.getMessage() + "/" + e.toString());
				} catch (Exception ex) {
				}
			}
		}

	}

	@Override
	public void onDestroy() {
		// Each handled intent registered the receiver; it goes when the service stops.
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}

	/**
	 * The datetime argument travels under the extra key "number". The action is the package name,
	 * and setPackage limits delivery to this app.
	 */
	public void sendappointmentbroadcast(String datetime, String message) {
		Intent broadcastIntent = new Intent(getPackageName());
		broadcastIntent.setPackage(getPackageName());
		broadcastIntent.putExtra("number", datetime);
		broadcastIntent.putExtra("message", message);
		sendBroadcast(broadcastIntent);
	}

	public void sendnewgroupbroadcast(String arg0, String groupname,
			String room, String groupimage, String status) {

		// The inviter extra comes from the inviter field, so it must be set before this call.
		Intent intent = new Intent("com.elmaAndroid");
		intent.setPackage(getPackageName());
		intent.putExtra("inviter", inviter);
		intent.putExtra("groupname", groupname);
		intent.putExtra("room", room);
		intent.putExtra("groupicon", groupimage);
		intent.putExtra("status", status);
		sendBroadcast(intent);
	}

	public void sendpresencebroadcast(String datetime) {
		Intent broadcastIntent = new Intent(getPackageName());
		broadcastIntent.setPackage(getPackageName());
		// The datetime argument travels under the extra key "person".
		broadcastIntent.putExtra("person", datetime);
		sendBroadcast(broadcastIntent);
	}

	public void setConnection(XMPPConnection connection) {
		this.connection = connection;
	}

}

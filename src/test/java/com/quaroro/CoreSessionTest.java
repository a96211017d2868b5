package com.quaroro;

import static org.junit.Assert.*;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.content.Intent;
import android.os.AsyncTask;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionCreationListener;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The XMPP jobs of the core area, from the app's start against the local prosody. */
@RunWith(RobolectricTestRunner.class)
public class CoreSessionTest {
	static final String APP = "1001", OTHER = "1002", THIRD = "1003", PASS = "core-pw";
	static boolean accounts;
	Context ctx;
	AppointmentsHelper db;
	final List<XMPPConnection> clients = new ArrayList<XMPPConnection>();
	final List<Intent> others = new ArrayList<Intent>();
	final List<MultiUserChat> made = new ArrayList<MultiUserChat>();
	/** Queued on the serial executor while TymeApp runs: after its run, before the tasks it starts. */
	Runnable afterTymeApp = () -> {};

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		Hosts.freshProcess();
		db = new AppointmentsHelper(ctx).open();
		Chat_MultipleWindows.chatJid = null; // the open chats of an earlier test's app
		Chat.chatJID = null;
		if (!accounts) {
			Hosts.xmppAccount(APP, PASS);
			Hosts.xmppAccount(OTHER, PASS);
			Hosts.xmppAccount(THIRD, PASS);
			accounts = true;
		}
	}

	@After
	public void tearDown() throws Exception {
		for (MultiUserChat muc : made) muc.destroy(null, null);
		if (TymeApp.connection != null) TymeApp.connection.disconnect();
		TymeApp.connection = null;
		for (XMPPConnection c : clients) c.disconnect();
	}

	/** A registered install with the XMPP setting and login: Elma starts TymeApp, which starts the listener service. */
	Xmppclient startApp() throws Exception {
		Hosts.useXmpp(ctx);
		Hosts.storeLogin(ctx, APP, PASS);
		new AllMethods(ctx).saveCustomerID("1234567890");
		// TymeApp starts the service before its login, and Android runs it while TymeApp logs in; here the
		// test thread runs it once the start is over, so TymeApp's group joins wait for its listeners
		CountDownLatch serviceRan = new CountDownLatch(1);
		ConnectionCreationListener holdJoins = c -> c.addPacketInterceptor(p -> {
			try {
				serviceRan.await(20, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
		}, p -> p.getExtension("x", "http://jabber.org/protocol/muc") != null);
		Connection.addConnectionCreationListener(holdJoins);
		try {
			AppHost.start();
			Intent[] start = new Intent[1];
			Hosts.waitFor(() -> (start[0] = started(Xmppclient.class)) != null);
			AsyncTask.SERIAL_EXECUTOR.execute(afterTymeApp);
			Xmppclient service = Robolectric.buildService(Xmppclient.class, start[0]).create().startCommand(0, 1).get();
			Hosts.waitFor(() -> Shadows.shadowOf(service).isStoppedBySelf());
			serviceRan.countDown();
			Hosts.waitFor(() -> TymeApp.connection.isAuthenticated());
			return service;
		} finally {
			Connection.removeConnectionCreationListener(holdJoins);
			serviceRan.countDown();
		}
	}

	/** The last start of that service the app asked for. */
	Intent started(Class<?> service) {
		Intent started, last = null;
		while ((started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (started.getComponent().getClassName().equals(service.getName())) last = started;
			else others.add(started);
		}
		for (Intent i : others) if (i.getComponent().getClassName().equals(service.getName())) last = i;
		others.remove(last);
		return last;
	}

	/** The other party: a plain Smack client. */
	XMPPConnection client(String user) throws Exception {
		return client(user, "Mobile");
	}

	XMPPConnection client(String user, String resource) throws Exception {
		XMPPConnection c = Hosts.client(user, PASS, resource);
		clients.add(c);
		return c;
	}

	/** A persistent room made by owner, who then leaves it. */
	String room(XMPPConnection owner, String name) throws Exception {
		new TymeApp(ctx).configure(ProviderManager.getInstance()); // the parsers the app registers on connect
		MultiUserChat muc = new MultiUserChat(owner, name + "-" + System.nanoTime() + "@conference.chat.example");
		muc.join(owner.getUser()); // makes the room (Smack 3.2.1's create() misreads prosody's several status codes)
		Form form = muc.getConfigurationForm().createAnswerForm();
		form.setAnswer("muc#roomconfig_persistentroom", true);
		form.setAnswer("muc#roomconfig_whois", Arrays.asList("anyone")); // xmpp/prosody.cfg.lua's default for new rooms
		muc.sendConfigurationForm(form);
		muc.leave();
		made.add(muc);
		return muc.getRoom();
	}

	@Test
	public void sessionStartRejoinsStoredGroups() throws Exception {
		String own = room(client(APP, "Setup"), "core-j1a"); // a group the user made
		String joined = room(client(OTHER, "Setup"), "core-j1b"); // one the user was invited to
		XMPPConnection other = client(OTHER);
		List<MultiUserChat> rooms = new ArrayList<MultiUserChat>();
		for (String room : new String[] {own, joined}) {
			db.insertContact(room, room, "", "", "3", "0");
			db.insertMessage(room, Long.toString(System.currentTimeMillis() - 60000), "earlier", "1", "1", "0", "1");
			MultiUserChat muc = new MultiUserChat(other, room);
			muc.join(OTHER + "@chat.example/Mobile");
			muc.sendMessage("while you were away");
			rooms.add(muc);
		}
		// The backend knows the second group as its owner's app made it and 1003's app joined him to it (1003 is away).
		GroupCreateTest.post("SAVEGROUP:" + OTHER + ":KEY:KEY_PLACEHOLDER:IMEI:1:GROUPID:" + joined + ":GROUPNAME:Friends:OWNER:"
				+ OTHER + ":PARTICIPANTS:" + OTHER + ":DATE:2024/01/01:STATUSMSG:hi:PROFILE:NoImage:");
		GroupCreateTest.post("ADDTOGROUP:" + THIRD + ":KEY:KEY:IMEI:1:GROUPID:" + joined + ":PARTICIPANTTOADD:" + THIRD);
		// The one shared setting holds the host|port for the login, then the backend URL for GroupFetchDetails.
		afterTymeApp = () -> Hosts.useBackend(ctx);
		startApp();
		assertEquals(APP + "@chat.example/Mobile", TymeApp.connection.getUser());
		// GroupFetchDetails stores the members the backend lists that are not in the room.
		Hosts.waitFor(() -> db.getGroupMember(joined, "0", THIRD).getCount() == 1);
		for (MultiUserChat muc : rooms) {
			Hosts.waitFor(() -> muc.getOccupantsCount() == 2);
			// the history since the last stored message comes with the join
			Hosts.waitFor(() -> {
				Cursor latest = db.getLatestMessage(muc.getRoom());
				return latest.moveToFirst() && latest.getString(3).equals("while you were away\n" + OTHER);
			});
		}
	}

	@Test
	public void listenerServiceLoadsMonitoredNumbersAndAnswersReceipts() throws Exception {
		db.insertContact(OTHER, OTHER, "", "", "1", "0");
		db.markContactSubscribed(OTHER);
		Xmppclient service = startApp();
		assertEquals(Arrays.asList(OTHER), new ArrayList<Object>(service.monitoredNumbers));
		XMPPConnection other = client(OTHER);
		List<String> receipts = new ArrayList<String>();
		DeliveryReceiptManager.getInstanceFor(other).addReceiptReceivedListener((from, to, id) -> receipts.add(id));
		Message asks = chat("did you get this");
		DeliveryReceiptManager.addDeliveryReceiptRequest(asks);
		other.sendPacket(asks);
		Hosts.waitFor(() -> receipts.contains(asks.getPacketID()));
		// The receiver each handled intent registered goes when the service stops.
		service.onDestroy();
		assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("updatenumbers")).isEmpty());
	}

	@Test
	public void blockedSenderIsNeitherStoredNorNotified() throws Exception {
		db.insertContact(OTHER, OTHER, "", "", "1", "1");
		startApp();
		XMPPConnection other = client(OTHER);
		List<String> receipts = new ArrayList<String>();
		DeliveryReceiptManager.getInstanceFor(other).addReceiptReceivedListener((from, to, id) -> receipts.add(id));
		Message blocked = chat("let me in");
		DeliveryReceiptManager.addDeliveryReceiptRequest(blocked);
		other.sendPacket(blocked);
		Hosts.waitFor(() -> receipts.contains(blocked.getPacketID()));
		client(THIRD).sendPacket(chat("hi")); // handled after the blocked one
		Hosts.waitFor(() -> db.getLatestMessage(THIRD).getCount() == 1 && notifications().size() == 1);
		assertEquals(0, db.getLatestMessage(OTHER).getCount());
		assertEquals(THIRD, Shadows.shadowOf(notifications().get(0)).getContentTitle());
	}

	@Test
	public void incomingChatMessageIsStoredNotifiedAndTypingShown() throws Exception {
		startApp();
		XMPPConnection other = client(OTHER);
		other.sendPacket(chat("hello"));
		Hosts.waitFor(() -> notifications().size() == 1);
		Cursor stored = db.getLatestMessage(OTHER);
		assertTrue(stored.moveToFirst());
		assertEquals("hello", stored.getString(3));
		assertEquals("1", stored.getString(4)); // incoming
		assertEquals("hello", Shadows.shadowOf(notifications().get(0)).getContentText());

		// the user opens the conversation from the chat list, as ContactRowClickListener does
		Intent open = new Intent(ctx, Chat_MultipleWindows.class).putExtra("name", OTHER).putExtra("number", OTHER).putExtra("image", "");
		Chat_MultipleWindows screen = Robolectric.buildActivity(Chat_MultipleWindows.class, open).setup().get();
		other.sendPacket(typing());
		Hosts.waitFor(() -> "typing..".contentEquals(screen.statusView.getText()));
		// with the conversation open, a message is stored as read and posts no notification
		other.sendPacket(chat("still there?"));
		Hosts.waitFor(() -> {
			Cursor latest = db.getLatestMessage(OTHER);
			return latest.moveToFirst() && latest.getString(3).equals("still there?") && latest.getString(5).equals("1");
		});
		assertEquals(1, notifications().size());
	}

	@Test
	public void listenerServiceStartedAgainHandlesEachMessageOnce() throws Exception {
		startApp();
		Xmppclient again = Robolectric.buildService(Xmppclient.class, new Intent(ctx, Xmppclient.class)).create().startCommand(0, 2).get();
		Hosts.waitFor(() -> Shadows.shadowOf(again).isStoppedBySelf());
		XMPPConnection other = client(OTHER);
		other.sendPacket(chat("hello"));
		other.sendPacket(chat("bye"));
		Hosts.waitFor(() -> {
			Cursor latest = db.getLatestMessage(OTHER);
			return latest.moveToFirst() && latest.getString(3).equals("bye");
		});
		assertEquals(2, db.getChatMessages(OTHER).getCount());
	}

	@Test
	public void typingReachesTheOneToOneChatScreen() throws Exception {
		startApp();
		// the screen the "online" notification and the chat list's quick action open
		Intent open = new Intent(ctx, Chat.class).putExtra("number", OTHER).putExtra("name", OTHER).putExtra("image", "");
		Chat screen = Robolectric.buildActivity(Chat.class, open).setup().get();
		client(OTHER).sendPacket(typing());
		Hosts.waitFor(() -> "typing..".contentEquals(screen.statustext.getText()));
	}

	/** The user has 1002 among the contacts on the server (the contact screens subscribe), and 1002 agreed. */
	void contacts(String... partners) throws Exception {
		XMPPConnection setup = client(APP, "Setup");
		for (String partner : partners) {
			XMPPConnection partnerSetup = client(partner, "Setup");
			setup.getRoster().createEntry(partner + "@chat.example", partner, null);
			Hosts.waitFor(() -> {
				RosterEntry entry = setup.getRoster().getEntry(partner + "@chat.example");
				return entry != null && (entry.getType() == RosterPacket.ItemType.to || entry.getType() == RosterPacket.ItemType.both);
			});
			partnerSetup.disconnect();
		}
		setup.disconnect();
	}

	/** A stored group the app rejoins at its start, with the other party in it. */
	MultiUserChat storedGroup(String name, XMPPConnection member) throws Exception {
		String room = room(client(OTHER, "Setup"), name); // a group the other party made
		db.insertContact(room, room, "", "", "3", "0");
		MultiUserChat muc = new MultiUserChat(member, room);
		muc.join(member.getUser().replaceAll("/.*", "") + "/Mobile");
		return muc;
	}

	@Test
	public void groupMessageIsStoredAndSubjectBecomesTheGroupStatus() throws Exception {
		MultiUserChat muc = storedGroup("core-message", client(OTHER));
		startApp();
		Hosts.waitFor(() -> muc.getOccupantsCount() == 2);
		muc.sendMessage("hi all");
		Hosts.waitFor(() -> notifications().size() == 1);
		Cursor stored = db.getLatestMessage(muc.getRoom());
		assertTrue(stored.moveToFirst());
		assertEquals("hi all\n" + OTHER, stored.getString(3));
		muc.changeSubject("Core friends");
		Hosts.waitFor(() -> {
			Cursor group = db.getContactRecord(muc.getRoom());
			return group.moveToFirst() && group.getString(4).equals("Core friends");
		});
		Cursor group = db.getContactRecord(muc.getRoom());
		group.moveToFirst();
		assertEquals(muc.getRoom(), group.getString(1)); // the name it was stored under
	}

	@Test
	public void sentMessageIsMarkedDeliveredByTheReceipt() throws Exception {
		contacts(OTHER);
		startApp();
		XMPPConnection other = client(OTHER);
		Hosts.waitFor(() -> TymeApp.connection.getRoster().getPresence(OTHER + "@chat.example").isAvailable());
		DeliveryReceiptManager.getInstanceFor(other).enableAutoReceipts(); // the partner's app answers receipts
		Intent open = new Intent(ctx, Chat_MultipleWindows.class).putExtra("name", OTHER).putExtra("number", OTHER).putExtra("image", "");
		Chat_MultipleWindows screen = Robolectric.buildActivity(Chat_MultipleWindows.class, open).setup().get();
		screen.messageInput.setText("are you there");
		screen.sendButton.performClick();
		Cursor sent = db.getLatestMessage(OTHER);
		assertTrue(sent.moveToFirst());
		assertEquals("0", sent.getString(7));
		Hosts.waitFor(() -> {
			Cursor c = db.getLatestMessage(OTHER);
			return c.moveToFirst() && c.getString(7).equals("1");
		});
	}

	@Test
	public void eachMonitoredContactComingOnlineIsAnnouncedWithItsOwnChat() throws Exception {
		contacts(OTHER, THIRD);
		for (String watched : new String[] {OTHER, THIRD}) {
			db.insertContact(watched, watched, "", "", "1", "0");
			db.markContactSubscribed(watched);
		}
		startApp();
		client(OTHER);
		Hosts.waitFor(() -> notifications().size() == 1);
		client(THIRD);
		Hosts.waitFor(() -> notifications().size() == 2);
		for (Notification online : notifications()) {
			Intent tap = Shadows.shadowOf(online.contentIntent).getSavedIntent();
			assertEquals(Chat.class.getName(), tap.getComponent().getClassName());
			assertEquals(tap.getStringExtra("number") + " is now online", online.tickerText);
		}
	}

	@Test
	public void groupInvitationOpensTheInvitationScreen() throws Exception {
		startApp();
		String room = room(client(OTHER, "Setup"), "core-invite");
		MultiUserChat muc = new MultiUserChat(client(OTHER), room);
		muc.join(OTHER + "@chat.example/Mobile");
		muc.invite(APP + "@chat.example", "Core seven:Weekend plans:NoImage"); // CreateGroup's reason
		Hosts.waitFor(() -> notifications().size() == 1);
		Intent tap = Shadows.shadowOf(notifications().get(0).contentIntent).getSavedIntent();
		assertEquals(GroupNotificationHandler.class.getName(), tap.getComponent().getClassName());
		assertEquals(room, tap.getStringExtra("room"));
		assertEquals(OTHER, tap.getStringExtra("from"));
		assertEquals("Core seven", tap.getStringExtra("groupname"));
	}

	@Test
	public void groupMembershipFollowsRoomPresence() throws Exception {
		MultiUserChat muc = storedGroup("core-members", client(OTHER));
		startApp();
		Hosts.waitFor(() -> muc.getOccupantsCount() == 2);
		new MultiUserChat(client(THIRD), muc.getRoom()).join("1003@chat.example/Mobile");
		Hosts.waitFor(() -> db.getGroupMember(muc.getRoom(), "0", "1003").getCount() == 1);
		muc.revokeVoice("1003@chat.example/Mobile");
		Hosts.waitFor(() -> db.getGroupMember(muc.getRoom(), "2", "1003").getCount() == 1);
	}

	@Test
	public void controlMessagesPostTheirNotifications() throws Exception {
		db.insertContact(OTHER, OTHER, "", "", "1", "0");
		startApp();
		XMPPConnection other = client(OTHER);
		other.sendPacket(chat("%NOTIFICATION:PAY:100"));
		Hosts.waitFor(() -> notifications().size() == 1);
		Intent tap = Shadows.shadowOf(notifications().get(0).contentIntent).getSavedIntent();
		assertEquals(ConfirmActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("%NOTIFICATION:PAY:100", tap.getStringExtra("result"));
		other.sendPacket(chat("%PROFILECOMMENT%LIKE"));
		Hosts.waitFor(() -> notifications().size() == 2);
		assertTrue(titles().contains(OTHER + " liked your profile"));
		other.sendPacket(chat("%UPDATEPROFILE%NUMBER:" + OTHER + ":STATUS:Out fishing"));
		Hosts.waitFor(() -> {
			Cursor contact = db.getContactRecord(OTHER);
			return contact.moveToFirst() && "Out fishing".equals(contact.getString(4));
		});
		assertEquals(0, db.getLatestMessage(OTHER).getCount()); // control messages are not stored
	}

	@Test
	public void keepAliveSendsPongAndReconnects() throws Exception {
		startApp();
		List<Packet> pongs = new ArrayList<Packet>();
		TymeApp.connection.addPacketSendingListener(pongs::add, new PacketTypeFilter(Pong.class));
		checkNow();
		Hosts.waitFor(() -> pongs.size() == 1);
		XMPPConnection lost = TymeApp.connection;
		lost.disconnect();
		checkNow();
		Hosts.waitFor(() -> TymeApp.connection != lost && TymeApp.connection.isAuthenticated());
	}

	/** Runs the ReconnectService the app last started and ends its 30 s wait. */
	void checkNow() throws Exception {
		Robolectric.buildService(ReconnectService.class, started(ReconnectService.class)).create().startCommand(0, 1);
		Thread thread = null;
		while (thread == null) {
			Thread.sleep(10);
			for (Thread t : Thread.getAllStackTraces().keySet()) if (t instanceof ReconnectThread) thread = t;
		}
		thread.interrupt();
		thread.join();
	}

	Message chat(String body) {
		Message m = new Message(APP + "@chat.example", Message.Type.chat);
		m.setBody(body);
		return m;
	}

	/** What the app's PresenceTextWatcher sends while the user types. */
	Message typing() {
		Message typing = chat(null);
		DefaultPacketExtension state = new DefaultPacketExtension("state", "jabber:state:event");
		state.setValue("composing", "true");
		typing.addExtension(state);
		return typing;
	}

	List<String> titles() {
		List<String> titles = new ArrayList<String>();
		for (Notification n : notifications()) titles.add(String.valueOf(Shadows.shadowOf(n).getContentTitle()));
		return titles;
	}

	List<Notification> notifications() {
		return Shadows.shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}
}

package com.quaroro;

import static org.junit.Assert.*;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.content.Intent;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The XMPP jobs of the core area, from the app's start against the local prosody. */
@RunWith(RobolectricTestRunner.class)
public class CoreSessionTest {
	static final String APP = "1001", OTHER = "1002", PASS = "core-pw";
	static boolean accounts;
	Context ctx;
	AppointmentsHelper db;
	final List<XMPPConnection> clients = new ArrayList<XMPPConnection>();

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		Field database = AppointmentsHelper.class.getDeclaredField("database");
		database.setAccessible(true);
		database.set(null, null); // the static handle of an earlier test's app
		db = new AppointmentsHelper(ctx).open();
		Chat_MultipleWindows.chatJid = null; // the open chats of an earlier test's app
		Chat.chatJID = null;
		if (!accounts) {
			Hosts.xmppAccount(APP, PASS);
			Hosts.xmppAccount(OTHER, PASS);
			accounts = true;
		}
	}

	@After
	public void tearDown() {
		if (TymeApp.connection != null) TymeApp.connection.disconnect();
		TymeApp.connection = null;
		for (XMPPConnection c : clients) c.disconnect();
	}

	/** A registered install with the XMPP setting and login: Elma starts TymeApp; the listener service it starts is run. */
	Xmppclient startApp() throws Exception {
		Hosts.useXmpp(ctx);
		Hosts.storeLogin(ctx, APP, PASS);
		new AllMethods(ctx).saveCustomerID("1234567890");
		AppHost.start();
		Hosts.waitFor(() -> TymeApp.connection != null && TymeApp.connection.isAuthenticated());
		Intent started;
		while ((started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (started.getComponent().getClassName().equals(Xmppclient.class.getName())) break;
		}
		final Xmppclient service = Robolectric.buildService(Xmppclient.class, started).create().startCommand(0, 1).get();
		Hosts.waitFor(() -> Shadows.shadowOf(service).isStoppedBySelf());
		return service;
	}

	/** The other party: a plain Smack client. */
	XMPPConnection client(String user) throws Exception {
		return client(user, "Mobile");
	}

	XMPPConnection client(String user, String resource) throws Exception {
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222, "chat.example");
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
		XMPPConnection c = new XMPPConnection(config);
		c.connect();
		c.login(user, PASS, resource);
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
		muc.sendConfigurationForm(form);
		muc.leave();
		return muc.getRoom();
	}

	@Test
	public void sessionStartRejoinsStoredGroups() throws Exception {
		String own = room(client(APP, "Setup"), "core-j1a"); // a group the user made
		String joined = room(client(OTHER, "Setup"), "core-j1b"); // one the user was invited to
		XMPPConnection other = client(OTHER);
		List<MultiUserChat> rooms = new ArrayList<MultiUserChat>();
		for (String room : new String[] {own, joined}) {
			MultiUserChat muc = new MultiUserChat(other, room);
			muc.join(OTHER + "@chat.example/Mobile");
			rooms.add(muc);
			db.insertContact(room, room, "", "", "3", "0");
			db.insertMessage(room, Long.toString(System.currentTimeMillis() - 60000), "earlier", "1", "1", "0", "1");
		}
		startApp();
		assertEquals(APP + "@chat.example/Mobile", TymeApp.connection.getUser());
		for (MultiUserChat muc : rooms) {
			Hosts.waitFor(() -> muc.getOccupantsCount() == 2);
			Hosts.waitFor(() -> db.getGroupData(muc.getRoom()).getCount() == 2);
		}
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

	List<Notification> notifications() {
		return Shadows.shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}
}

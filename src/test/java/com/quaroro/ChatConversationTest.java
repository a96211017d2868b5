package com.quaroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The conversation jobs of the chat screen, run from the app's start. Those that need the XMPP
 * server start the app with its host|port setting (the one enae("") key), so the hub menu is not
 * served: Chat is opened with the Intent the contact list builds. The other party is a plain Smack
 * client. Accounts 2001 (the app's user) .. 2004.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatConversationTest {
	private Context context;
	private AppointmentsHelper db;
	private XMPPConnection partner;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// TymeApp turns Smack's debugger on; its default (a Swing window) cannot open here.
		System.setProperty("smack.debuggerClass", "org.jivesoftware.smack.debugger.ConsoleDebugger");
		Hosts.freshProcess();
		new AllMethods(context).saveCustomerID("1234567890");
		db = new AppointmentsHelper(context);
		db.open();
		db.insertContact("Bob", "2002", "", "hi", "1", "0");
	}

	@After
	public void tearDown() {
		if (partner != null) partner.disconnect();
		if (TymeApp.connection != null) TymeApp.connection.disconnect();
		TymeApp.connection = null;
	}

	/** Starts the app logged in as 2001 and runs the XMPP service that TymeApp starts. */
	private void startApp() throws Exception {
		Hosts.xmppAccount("2001", "pw2001");
		Hosts.useXmpp(context);
		Hosts.storeLogin(context, "2001", "pw2001");
		AppHost.start();
		Hosts.waitFor(() -> TymeApp.connection != null && TymeApp.connection.isAuthenticated());
		GroupInvitationTest.runXmppService(RuntimeEnvironment.getApplication());
	}

	/** The other party, logged in with auto receipts, and in the app user's roster. */
	private XMPPConnection login(String user) throws Exception {
		Hosts.xmppAccount(user, "pw" + user);
		XMPPConnection connection = Hosts.client(user, "pw" + user, "Mobile");
		connection.getRoster().setSubscriptionMode(Roster.SubscriptionMode.accept_all);
		DeliveryReceiptManager.getInstanceFor(connection).enableAutoReceipts();
		// A subscribe to a contact already approved makes the server send his presence once more
		// (the party accepts but does not subscribe back, so the app's entry stays "to").
		RosterEntry entry = TymeApp.connection.getRoster().getEntry(user + "@chat.example");
		if (entry == null || (entry.getType() != RosterPacket.ItemType.to && entry.getType() != RosterPacket.ItemType.both)) {
			Presence subscribe = new Presence(Presence.Type.subscribe);
			subscribe.setTo(user + "@chat.example");
			TymeApp.connection.sendPacket(subscribe);
		}
		Hosts.waitFor(() -> TymeApp.connection.getRoster().getPresence(user + "@chat.example").isAvailable());
		return connection;
	}

	private Chat open(String number, String name) {
		Intent intent = new Intent(context, Chat.class).putExtra("name", name).putExtra("number", number).putExtra("image", "");
		Chat chat = Robolectric.buildActivity(Chat.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return chat;
	}

	/** The next message with a body that reaches the collector's connection. */
	private static Message nextBody(PacketCollector collector) {
		for (Message m; (m = (Message) collector.nextResult(5000)) != null;) {
			if (m.getBody() != null) return m;
		}
		throw new AssertionError("no message");
	}

	private static void send(Chat chat, String text) {
		chat.messageInput.setText(text);
		chat.sendButton.performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void opensConversationFromContactListWithHistoryAndPaging() throws Exception {
		for (int i = 0; i < 20; i++) {
			db.insertMessage("2002", "" + (1000000L + i * 1000), "message " + i, i % 2 == 0 ? "0" : "1", "1", "id" + i, "1");
		}
		Hosts.useBackend(context);
		final Activity hub = AppHost.start();
		Hosts.waitFor(() -> ((ListView) hub.findViewById(R.id.menuList)).getCount() > 0);
		Activity contacts = AppHost.tap(hub, "#.TymeContacts");
		ListView list = ((android.app.ListActivity) contacts).getListView();
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Chat chat = (Chat) AppHost.open(shadowOf(contacts).getNextStartedActivity());

		assertEquals("Bob", chat.chattitle.getText().toString());
		assertEquals(15, Chat.mAdapter.getCount());
		assertEquals("message 5", Chat.mAdapter.getComment(0).b);
		assertEquals("message 19", Chat.mAdapter.getComment(14).b);
		assertTrue(Chat.mAdapter.getComment(14).a);
		assertEquals("2002", context.getSharedPreferences("userdata", 0).getString("currentchat", ""));

		chat.loadmorebtn.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(20, Chat.mAdapter.getCount());
		assertEquals("message 0", Chat.mAdapter.getComment(0).b);
		assertEquals(View.GONE, chat.loadmorebtn.getVisibility());
	}

	@Test
	public void sendsTextAndShowsTheDeliveryTick() throws Exception {
		for (int i = 0; i < 15; i++) {
			db.insertMessage("2002", "" + (1000000L + i * 1000), "message " + i, "1", "1", "0", "1");
		}
		startApp();
		partner = login("2002");
		PacketCollector inbox = partner.createPacketCollector(new PacketTypeFilter(Message.class));
		Chat chat = open("2002", "Bob");

		send(chat, "hello bob");
		Message got = nextBody(inbox);
		assertEquals("hello bob", got.getBody());
		assertEquals(Message.Type.chat, got.getType());
		assertTrue(got.getSubject().matches("\\d+"));
		assertEquals("", chat.messageInput.getText().toString());

		// The receipt reloads the list from SQLite: the sent row stays and gets its tick.
		Hosts.waitFor(() -> Chat.mAdapter.getCount() == 16 && "1".equals(Chat.mAdapter.getComment(15).c));
		assertEquals("hello bob", Chat.mAdapter.getComment(15).b);
		assertEquals(Boolean.FALSE, Chat.mAdapter.getComment(15).a);
	}

	@Test
	public void sendWithoutConnectionOnlyWarns() throws Exception {
		startApp();
		Chat chat = open("2002", "Bob");
		TymeApp.connection.disconnect();
		send(chat, "lost");
		assertEquals("You have lost your connection!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Chat.mAdapter.getCount());
		assertEquals(0, db.getChatMessages("2002").getCount());
	}

	@Test
	public void numberOutsideTheRosterShowsOfflineAndStillSends() throws Exception {
		startApp();
		final Chat chat = open("2050", "Stranger");
		Hosts.waitFor(() -> chat.statustext.getText().length() > 0);
		assertEquals("offline", chat.statustext.getText().toString());
		send(chat, "hello stranger");
		assertEquals("hello stranger", Chat.mAdapter.getComment(0).b);
		assertEquals("offline", chat.statustext.getText().toString());
	}

	@Test
	public void showsMessageReceivedWhileOpen() throws Exception {
		startApp();
		partner = login("2002");
		Chat chat = open("2002", "Bob");
		Message m = new Message("2001@chat.example", Message.Type.chat);
		m.setBody("hi alice");
		m.setSubject("" + System.currentTimeMillis());
		partner.sendPacket(m);
		Hosts.waitFor(() -> Chat.mAdapter.getCount() == 1);
		assertEquals("hi alice", Chat.mAdapter.getComment(0).b);
		assertTrue(Chat.mAdapter.getComment(0).a);
		Cursor stored = db.getChatMessages("2002");
		assertTrue(stored.moveToFirst());
		assertEquals("hi alice", stored.getString(2));
		assertEquals("1", stored.getString(4));
	}

	@Test
	public void showsPartnerOnlineThenLastSeen() throws Exception {
		startApp();
		partner = login("2002");
		final Chat chat = open("2002", "Bob");
		Hosts.waitFor(() -> "Online".contentEquals(chat.statustext.getText()));
		partner.disconnect();
		partner = null;
		Hosts.waitFor(() -> !TymeApp.connection.getRoster().getPresence("2002@chat.example").isAvailable());
		final Chat again = open("2002", "Bob");
		Hosts.waitFor(() -> again.statustext.getText().length() > 0);
		assertTrue(again.statustext.getText().toString(), again.statustext.getText().toString().startsWith("Last seen today "));
	}

	@Test
	public void sendsTypingStateAndShowsPartnerTyping() throws Exception {
		startApp();
		partner = login("2002");
		PacketCollector inbox = partner.createPacketCollector(new PacketTypeFilter(Message.class));
		Chat chat = open("2002", "Bob");
		chat.messageInput.setText("h");
		Message typing = (Message) inbox.nextResult(5000);
		DefaultPacketExtension state = (DefaultPacketExtension) typing.getExtension("state", "jabber:state:event");
		assertEquals("true", state.getValue("composing"));
		chat.messageInput.setText("");
		state = (DefaultPacketExtension) ((Message) inbox.nextResult(5000)).getExtension("state", "jabber:state:event");
		assertEquals("false", state.getValue("composing"));

		context.sendBroadcast(new Intent("typing"));
		ShadowLooper.idleMainLooper();
		assertEquals("typing..", chat.statustext.getText().toString());
		context.sendBroadcast(new Intent("typingstopped"));
		ShadowLooper.idleMainLooper();
		assertEquals("Bob", chat.chattitle.getText().toString());
		assertEquals("Online", chat.statustext.getText().toString());
	}

	@Test
	public void sendsAFileThroughTheBackendAndTheChat() throws Exception {
		startApp();
		partner = login("2002");
		PacketCollector inbox = partner.createPacketCollector(new PacketTypeFilter(Message.class));
		Chat chat = open("2002", "Bob");
		// The session is up; the one shared setting now holds the backend URL for the upload.
		Hosts.useBackend(context);
		File file = new File(Environment.getExternalStorageDirectory(), "note.txt");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write("a note".getBytes());
		}
		chat.attachbutton.performClick();
		chat.mediafile.performClick();
		Intent chooser = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(FileChooser.class.getName(), chooser.getComponent().getClassName());
		shadowOf(chat).receiveResult(chooser, Activity.RESULT_OK,
				new Intent().putExtra("GetPath", file.getPath()).putExtra("GetFileName", "note.txt"));
		Message got = nextBody(inbox);
		assertEquals("%%%File:From:2001@chat.example/Mobile:Name:note.txt:Uri:" + file.getPath()
				+ ":filemime:text/plain:metadata:metadata%", got.getBody());
		Hosts.waitFor(() -> Chat.mAdapter.getCount() == 1);
		assertEquals(file.getPath(), Chat.mAdapter.getComment(0).b);
		assertEquals("text/plain", Chat.mAdapter.getComment(0).d);
		Cursor stored = db.getChatMessages("2002");
		assertTrue(stored.moveToFirst());
		assertTrue(stored.getString(2), stored.getString(2).startsWith("%%%File:From:2001@chat.example/Mobile:Name:note.txt:"));
	}

	/** The platform's contacts provider, holding one contact with one phone number. */
	public static class PhoneContacts extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
				MatrixCursor phones = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
				phones.addRow(new Object[] { "2077" });
				return phones;
			}
			MatrixCursor contact = new MatrixCursor(new String[] { ContactsContract.Contacts.DISPLAY_NAME,
					ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER });
			contact.addRow(new Object[] { "Carol", "7", "1" });
			return contact;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void sharesPhoneContactAndAddsASharedOne() throws Exception {
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new PhoneContacts());
		startApp();
		partner = login("2002");
		PacketCollector inbox = partner.createPacketCollector(new PacketTypeFilter(Message.class));
		Chat chat = open("2002", "Bob");
		chat.cont.performClick();
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		// This build (versionCode 37) sends the contact as a card.
		assertEquals("%ccCarol:2077:", nextBody(inbox).getBody());
		assertEquals("contact", Chat.mAdapter.getComment(0).d);
		Hosts.waitFor(() -> "1".equals(Chat.mAdapter.getComment(0).c));

		Message shared = new Message("2001@chat.example", Message.Type.chat);
		shared.setBody("%ccDave:2088:");
		partner.sendPacket(shared);
		Hosts.waitFor(() -> Chat.mAdapter.getCount() == 2);
		assertEquals("contact", Chat.mAdapter.getComment(1).d);
		View bubble = Chat.mAdapter.getView(1, null, Chat.messageList);
		bubble.findViewById(R.id.thumbnail).performClick();
		Intent add = shadowOf(chat).getNextStartedActivity();
		assertEquals(ContactAdd.class.getName(), add.getComponent().getClassName());
		assertEquals("2088", add.getStringExtra("number"));
		assertEquals("Dave", add.getStringExtra("name"));
		// Reopened, both cards are read back from the store as cards.
		open("2002", "Bob");
		assertEquals("contact", Chat.mAdapter.getComment(0).d);
		assertEquals("contact", Chat.mAdapter.getComment(1).d);
	}

	@Test
	public void longPressResendsTheMessage() throws Exception {
		db.insertMessage("2002", "1000", "say it again", "0", "1", "x", "1");
		startApp();
		partner = login("2002");
		PacketCollector inbox = partner.createPacketCollector(new PacketTypeFilter(Message.class));
		Chat chat = open("2002", "Bob");
		ListView list = Chat.messageList;
		list.getOnItemLongClickListener().onItemLongClick(list, Chat.mAdapter.getView(0, null, list), 1, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("say it again", nextBody(inbox).getBody());
		assertEquals(2, db.getChatMessages("2002").getCount());
	}

	@Test
	public void notifiesWhenContactComesOnlineAndOpensTheChat() throws Exception {
		db.insertContact("Dora", "2003", "", "hey", "1", "0");
		db.markContactSubscribed("2003");
		startApp();
		login("2003").disconnect();
		Hosts.waitFor(() -> !TymeApp.connection.getRoster().getPresence("2003@chat.example").isAvailable());
		partner = login("2003");
		// The service broadcasts each of his two comings online; both are handled before the chat opens.
		Hosts.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(sent -> context.getPackageName().equals(sent.getAction())).count() >= 2);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Hosts.waitFor(() -> shadowOf(manager).getAllNotifications().size() > 0);
		Notification note = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Dora", shadowOf(note).getContentTitle().toString());
		assertTrue(shadowOf(note).getContentText().toString().startsWith("Online at "));
		assertEquals(1, db.getNewNotifications().getCount());
		Intent tap = shadowOf(note.contentIntent).getSavedIntent();
		Chat chat = (Chat) AppHost.open(tap);
		assertEquals("Dora", chat.chattitle.getText().toString());
		assertEquals("2003", Chat.chatnumber);
		// The open chat's presence check clears its contact's notification rows, then shows the presence
		// (the test reads the one shared database only after that background work).
		Hosts.waitFor(() -> "Online".contentEquals(chat.statustext.getText()));
		assertEquals(0, db.getNewNotifications().getCount());
	}
}

package com.quaroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The multi-window chat screen's jobs against the local XMPP server: the app logs in as 3001 from
 * its start (Elma starts TymeApp; the one shared setting holds the XMPP host|port, so Elma's own menu
 * request fails), the other party is a plain Smack connection in the test.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiWindowXmppTest {
	Context ctx;
	AppointmentsHelper db;
	XMPPConnection peer;

	@BeforeClass
	public static void accounts() throws Exception {
		// The host's run setting (GUIDE): TymeApp turns Smack's debugger on, and its Swing one cannot open here.
		System.setProperty("smack.debuggerClass", "org.jivesoftware.smack.debugger.ConsoleDebugger");
		for (String user : new String[] { "3001", "3002", "3003" }) Hosts.xmppAccount(user, "pw" + user);
	}

	@Before
	public void logIn() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		db = MultiWindowScreenTest.freshDatabase();
		Chat_MultipleWindows.activityBusy = false;
		Hosts.useXmpp(ctx);
		Hosts.storeLogin(ctx, "3001", "pw3001");
		new AllMethods(ctx).saveCustomerID("1234567890");
		TymeApp.connection = null;
		AppHost.start();
		Hosts.waitFor(() -> TymeApp.connection != null && TymeApp.connection.isAuthenticated());
	}

	@After
	public void logOut() {
		if (peer != null) peer.disconnect();
		if (TymeApp.connection != null) TymeApp.connection.disconnect();
		TymeApp.connection = null;
	}

	XMPPConnection peer(String user) throws Exception {
		peer = Hosts.client(user, "pw" + user, "Mobile");
		return peer;
	}

	static Message next(PacketCollector collector) {
		Message message = (Message) collector.nextResult(10000);
		assertNotNull("nothing arrived", message);
		return message;
	}

	/** The next message with a body (typing states go out as bodiless messages). */
	static Message nextText(PacketCollector collector) {
		Message message = next(collector);
		while (message.getBody() == null) message = next(collector);
		return message;
	}

	static void send(Chat_MultipleWindows chat, String text) {
		chat.messageInput.setText(text);
		chat.sendButton.performClick();
	}

	@Test
	public void sendsATextMessage() throws Exception {
		PacketCollector inbox = peer("3002").createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		Chat_MultipleWindows chat = MultiWindowScreenTest.open("Alice", "3002");
		send(chat, "hello alice");
		Message got = nextText(inbox);
		assertEquals("hello alice", got.getBody());
		assertEquals("3001@chat.example/Mobile", got.getFrom());
		assertNotNull(got.getExtension("request", "urn:xmpp:receipts"));
		Cursor stored = db.getLatestMessage("3002");
		assertTrue(stored.moveToFirst());
		assertEquals("hello alice", stored.getString(3));
		assertEquals(got.getPacketID(), stored.getString(6));
		assertEquals("hello alice", MultiWindowScreenTest.rowText(Chat_MultipleWindows.chatAdapter.getCount() - 1));
	}

	@Test
	public void sendsToAGroupRoom() throws Exception {
		String room = "multiwindow-room" + System.currentTimeMillis() + "@conference.chat.example";
		MultiUserChat peerRoom = new MultiUserChat(peer("3002"), room);
		peerRoom.join("3002");
		peerRoom.sendConfigurationForm(new Form(Form.TYPE_SUBMIT));
		Chat_MultipleWindows chat = MultiWindowScreenTest.open("Team", room);
		assertTrue(chat.multiUserChat.isJoined());
		send(chat, "hello team");
		Message got = peerRoom.nextMessage(10000);
		while (got != null && !"hello team".equals(got.getBody())) got = peerRoom.nextMessage(10000);
		assertNotNull(got);
		assertEquals(1, db.getChatMessages(room).getCount());
	}

	@Test
	public void switchingChatsOnTheStripSendsToTheChosenChat() throws Exception {
		PacketCollector inbox = peer("3003").createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		db.insertContact("Bob", "3003", "", "yo", "1", "0");
		db.insertRecentChat("3003", 1000);
		Chat_MultipleWindows chat = MultiWindowScreenTest.open("Alice", "3002");
		MultiWindowScreenTest.stripRow(chat, "3003").findViewById(2131558634).performClick();
		send(chat, "hello bob");
		Message got = nextText(inbox);
		assertEquals("hello bob", got.getBody());
		assertEquals(1, db.getChatMessages("3003").getCount());
	}

	@Test
	public void liveUpdatesWhileOpen() throws Exception {
		GroupInvitationTest.runXmppService(RuntimeEnvironment.getApplication());
		XMPPConnection bob = peer("3002");
		final Chat_MultipleWindows chat = MultiWindowScreenTest.open("Alice", "3002");
		Message incoming = new Message("3001@chat.example/Mobile", Message.Type.chat);
		incoming.setSubject("5000");
		incoming.setBody("are you there?");
		bob.sendPacket(incoming);
		Hosts.waitFor(() -> Chat_MultipleWindows.chatAdapter.getCount() == 1);
		assertEquals("are you there?", MultiWindowScreenTest.rowText(0));
		assertEquals(0, db.getUnreadMessagesByContact("3002").getCount());

		// The peer's delivery receipt marks the sent message delivered, and the list is reloaded.
		PacketCollector inbox = bob.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		send(chat, "yes");
		Message sent = nextText(inbox);
		Message receipt = new Message("3001@chat.example/Mobile", Message.Type.chat);
		receipt.addExtension(new org.jivesoftware.smackx.receipts.DeliveryReceipt(sent.getPacketID()));
		bob.sendPacket(receipt);
		Hosts.waitFor(() -> {
			Cursor c = db.getLatestMessage("3002");
			return c.moveToFirst() && c.getString(7).equals("1");
		});
		Hosts.waitFor(() -> "1".equals(((OneComment) Chat_MultipleWindows.chatAdapter.getItem(1)).c));
	}

	@Test
	public void typingAndPresence() throws Exception {
		GroupInvitationTest.runXmppService(RuntimeEnvironment.getApplication());
		PacketCollector inbox = peer("3002").createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		final Chat_MultipleWindows chat = MultiWindowScreenTest.open("Alice", "3002");
		chat.messageInput.setText("h");
		DefaultPacketExtension state = (DefaultPacketExtension) next(inbox).getExtension("state", "jabber:state:event");
		assertEquals("true", state.getValue("composing"));

		Message typing = new Message("3001@chat.example/Mobile", Message.Type.chat);
		DefaultPacketExtension composing = new DefaultPacketExtension("state", "jabber:state:event");
		composing.setValue("composing", "true");
		typing.addExtension(composing);
		peer.sendPacket(typing);
		Hosts.waitFor(() -> chat.headerNameView.getText().toString().equals("typing.. "));
		assertEquals("typing..", chat.statusView.getText().toString());

		composing.setValue("composing", "false");
		peer.sendPacket(typing);
		Hosts.waitFor(() -> chat.headerNameView.getText().toString().equals("Alice"));
		assertTrue(chat.statusView.getText().toString(), !chat.statusView.getText().toString().startsWith("typing"));
	}

	@Test
	public void resendFromTheMessageMenu() throws Exception {
		PacketCollector inbox = peer("3002").createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		db.insertMessage("3002", "1000", "did you get this", "0", "1", "old", "0");
		Chat_MultipleWindows chat = MultiWindowScreenTest.open("Alice", "3002");
		MultiWindowScreenTest.longPressRow(chat, 1);
		MultiWindowScreenTest.clickItem("Resend");
		Message got = nextText(inbox);
		assertEquals("did you get this", got.getBody());
		assertEquals(2, db.getChatMessages("3002").getCount());
	}

	@Test
	public void sharesAPickedContact() throws Exception {
		PacketCollector inbox = peer("3002").createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		Chat_MultipleWindows chat = MultiWindowScreenTest.open("Alice", "3002");
		Robolectric.setupContentProvider(MultiWindowScreenTest.PickedProvider.class, "com.android.contacts");
		java.util.Map<String, String> contact = new java.util.HashMap<>();
		contact.put("display_name", "Bob");
		contact.put("_id", "7");
		contact.put("has_phone_number", "1");
		MultiWindowScreenTest.PickedProvider.ROWS.put("/contacts/7", contact);
		MultiWindowScreenTest.PickedProvider.ROWS.put("/data/phones", java.util.Collections.singletonMap("data1", "3003"));
		chat.findViewById(R.id.icon10).performClick();
		shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
		Message got = nextText(inbox);
		// This build (versionCode 37) sends the contact as a card, shown as one live and after reopening.
		assertEquals("%ccBob:3003:", got.getBody());
		assertEquals("contact", ((OneComment) Chat_MultipleWindows.chatAdapter.getItem(0)).d);
		MultiWindowScreenTest.open("Alice", "3002");
		View bubble = Chat_MultipleWindows.chatAdapter.getView(0, null, Chat_MultipleWindows.chatListView);
		assertEquals("contact", ((OneComment) Chat_MultipleWindows.chatAdapter.getItem(0)).d);
		bubble.findViewById(R.id.thumbnail).performClick();
		Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ContactAdd.class.getName(), add.getComponent().getClassName());
		assertEquals("3003", add.getStringExtra("number"));
		assertEquals("Bob", add.getStringExtra("name"));
	}

	@Test
	public void attachmentsOpenThePickersAndUploadThePickedFile() throws Exception {
		PacketCollector inbox = peer("3002").createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		Chat_MultipleWindows chat = MultiWindowScreenTest.open("Alice", "3002");
		chat.attachButton.performClick();
		assertEquals(View.VISIBLE, chat.inputBarLayout.getVisibility());
		chat.menuButton.performClick();
		assertEquals(View.VISIBLE, chat.attachLayout.getVisibility());
		int[] icons = { R.id.icon7, R.id.icon8, R.id.icon9, R.id.icon10, R.id.icon11 };
		String[] picked = new String[icons.length];
		int[] requests = new int[icons.length];
		for (int i = 0; i < icons.length; i++) {
			chat.findViewById(icons[i]).performClick();
			assertTrue(Chat_MultipleWindows.activityBusy);
			org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
			Intent intent = started.intent;
			picked[i] = intent.getComponent() != null ? intent.getComponent().getShortClassName()
					: intent.getAction() + " " + (intent.getType() != null ? intent.getType() : intent.getData());
			requests[i] = started.requestCode;
		}
		assertEquals("[android.intent.action.GET_CONTENT video/*, android.intent.action.GET_CONTENT audio/*, "
				+ "android.intent.action.PICK content://media/external/images/media, "
				+ "android.intent.action.PICK content://com.android.contacts/contacts, .FileChooser]", java.util.Arrays.toString(picked));
		assertEquals("[100, 100, 100, 103, 200]", java.util.Arrays.toString(requests));

		// The session is up; the one shared setting now holds the backend URL for the upload.
		Hosts.useBackend(ctx);
		java.io.File file = new java.io.File(ctx.getFilesDir(), "photo.png");
		java.nio.file.Files.write(file.toPath(), new byte[] { 1, 2, 3 });
		Robolectric.setupContentProvider(MultiWindowScreenTest.PickedProvider.class, "media");
		MultiWindowScreenTest.PickedProvider.type = "image/png";
		MultiWindowScreenTest.PickedProvider.ROWS.put("/external/images/media/5", java.util.Collections.singletonMap("_data", file.getPath()));
		Intent result = new Intent().setData(Uri.parse("content://media/external/images/media/5"));
		shadowOf(chat).receiveResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), Activity.RESULT_OK, result);
		assertFalse(Chat_MultipleWindows.activityBusy);
		// The screen names the chat's own number as the sender of a one-to-one file.
		String sent = "%%%File:From:3002@chat.example/Elma:Name:photo.png:Uri:" + file.getPath() + ":filemime:image/png:metadata:metadata%";
		assertEquals(sent, nextText(inbox).getBody());
		// The upload went first: the backend keeps the same bytes under the sender's number and the name.
		org.junit.Assert.assertArrayEquals(new byte[] { 1, 2, 3 }, Hosts.backend().upload(new AllMethods(ctx).getMyMobile(), "photo.png"));
		Hosts.waitFor(() -> Chat_MultipleWindows.chatAdapter.getCount() == 1);
		assertEquals(file.getPath(), MultiWindowScreenTest.rowText(0));
		Cursor stored = db.getLatestMessage("3002");
		assertTrue(stored.moveToFirst());
		assertEquals(sent, stored.getString(3));
	}

	@Test
	public void reconnectsAfterADelayWhenTheConnectionDropped() throws Exception {
		XMPPConnection dropped = TymeApp.connection;
		dropped.disconnect();
		MultiWindowScreenTest.open("Alice", "3002");
		// The screen's own starter waits 7 s before it reconnects; the wait is cut short here.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof DelayedTymeStarter) thread.interrupt();
		}
		Hosts.waitFor(() -> TymeApp.connection != dropped && TymeApp.connection.isAuthenticated());
		assertNotSame(dropped, TymeApp.connection);
	}
}

package com.quaroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** New group, members, add members and the older create path. */
@RunWith(RobolectricTestRunner.class)
public class GroupCreateTest {

	// Shared helpers for the group tests.

	/**
	 * Starts the app from Elma as a registered install logged in as user, then the XMPP login as
	 * TymeApp runs it (the chat URL and the host|port are one setting: Elma's own TymeApp reads the
	 * backend URL and stops, so the login runs again with the host|port, which is then set back to
	 * the backend URL for the HTTP requests). Returns Elma.
	 */
	static Activity start(Application app, String user) throws Exception {
		Hosts.freshProcess();
		Hosts.xmppAccount(user, "pw");
		Hosts.storeLogin(app, user, "pw");
		new AllMethods(app).saveCustomerID("1234567890");
		Hosts.useBackend(app);
		// TymeApp turns Smack's debugger on for the connections after its own; this host has no window for it.
		XMPPConnection.DEBUG_ENABLED = false;
		Activity elma = AppHost.start();
		TymeApp.connection = null;
		android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> Hosts.useXmpp(app));
		TymeApp login = new TymeApp(app);
		login.execute(new String[0]);
		Hosts.waitFor(() -> login.getStatus() == android.os.AsyncTask.Status.FINISHED);
		assertTrue(login.errorMessage, TymeApp.connection.isAuthenticated());
		Hosts.useBackend(app);
		return elma;
	}

	/** The other party: a plain connection logged in with the resource the app uses. */
	static XMPPConnection party(String user) throws Exception {
		Hosts.xmppAccount(user, "pw");
		return Hosts.client(user, "pw", "Mobile");
	}

	/** A room the party owns, open to others. */
	static MultiUserChat partyRoom(XMPPConnection party, String room) throws Exception {
		MultiUserChat muc = new MultiUserChat(party, room);
		muc.join(party.getUser());
		muc.sendConfigurationForm(new Form(Form.TYPE_SUBMIT));
		return muc;
	}

	/** Posts a request to the backend stand-in as another install of the app would. */
	static void post(String request) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Hosts.backend().port() + "/k").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("l=" + URLEncoder.encode(android.util.Base64.encodeToString(request.getBytes(), 0), "UTF-8")).getBytes());
		}
		c.getInputStream().close();
	}

	static void contact(Application app, String name, String number, String tymeuser) {
		AppointmentsHelper db = new AppointmentsHelper(app);
		db.open();
		db.insertTymeContactIfMissing(name, number, "NoImage", "hi", tymeuser, "0");
		db.close();
	}

	static int count(Application app, String table, String where, String... args) {
		Cursor c = new AppointmentsDatabaseHelper(app).getReadableDatabase().rawQuery("SELECT * FROM " + table + " WHERE " + where, args);
		int n = c.getCount();
		c.close();
		return n;
	}

	/** Ticks the contact rows at these positions on AddGroupMembers. */
	static void tick(Activity add, int... rows) {
		ListView list = (ListView) add.findViewById(R.id.contactlist);
		shadowOf(list).populateItems();
		for (int row : rows) ((CheckBox) list.getChildAt(row).findViewById(R.id.checkBox1)).performClick();
	}

	static LinkedBlockingQueue<String> invitations(XMPPConnection party) {
		LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<String>();
		MultiUserChat.addInvitationListener(party, (conn, room, inviter, reason, password, message) -> queue.add(room + "|" + reason));
		return queue;
	}

	// chat list menu "Group chat" -> NewGroup -> AddGroupMembers -> Done creates the room and invites.
	@Test
	public void newGroupFromTheChatListCreatesTheRoomAndInvites() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity elma = start(app, "5001");
		XMPPConnection me = TymeApp.connection;
		XMPPConnection bob = party("5002");
		LinkedBlockingQueue<String> invited = invitations(bob);
		contact(app, "Bob", "5002", "1");
		Hosts.waitFor(() -> ((ListView) elma.findViewById(R.id.menuList)).getCount() > 0);
		Activity chats = AppHost.tap(elma, "#.ChatContacts");
		shadowOf(chats).clickMenuItem(R.id.opengroups);
		Activity form = AppHost.open(shadowOf(chats).getNextStartedActivity());
		assertTrue(form instanceof NewGroup);
		((EditText) form.findViewById(R.id.groupname)).setText("groups Team");
		((EditText) form.findViewById(R.id.groupstatus)).setText("our plans");
		Activity add = AppHost.tap(form, "Create group");
		assertTrue(add instanceof AddGroupMembers);
		tick(add, 0);
		add.findViewById(R.id.btnProceed).performClick();
		Hosts.waitFor(add::isFinishing);
		assertEquals(TymeContactListView.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Group created succesfully", ShadowToast.getTextOfLatestToast());

		String invite = invited.poll(10, TimeUnit.SECONDS);
		assertNotNull(invite);
		String room = invite.split("\\|")[0];
		assertTrue(room, room.matches("groupsteam\\d+@conference\\.chat\\.example"));
		assertEquals("groups Team:our plans:NoImage", invite.split("\\|")[1]);
		assertEquals(1, count(app, "contacts", "number=? AND tymeuser='3' AND status=?", room, "our plans"));
		assertEquals(1, count(app, "groupdata", "groupid=? AND participant='5002' AND owner='0'", room));
		// The room lives on for the invitee: he joins and finds its creator there.
		MultiUserChat muc = new MultiUserChat(bob, room);
		muc.join(bob.getUser());
		Hosts.waitFor(() -> muc.getOccupant(room + "/" + me.getUser()) != null);
		bob.disconnect();
	}

	// Chat's "Add member" opens AddGroupMembers with from=chat; Done invites and reopens the group chat.
	@Test
	public void addMemberToAnExistingGroupInvitesAndReopensTheChat() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		start(app, "5003");
		XMPPConnection me = TymeApp.connection;
		String room = "groupsadd" + System.currentTimeMillis() + "@conference.chat.example";
		partyRoom(me, room);
		XMPPConnection carol = party("5004");
		LinkedBlockingQueue<String> invited = invitations(carol);
		contact(app, "Carol", "5004", "1");
		contact(app, "Crew", room, "3");
		Activity chat = AppHost.open(new Intent(app, Chat.class).putExtra("name", "Crew").putExtra("number", room)
				.putExtra("image", "NoImage").putExtra("status", "busy"));
		shadowOf(chat).clickMenuItem(R.id.groupadd);
		Activity add = AppHost.open(shadowOf(chat).getNextStartedActivity());
		tick(add, 0);
		add.findViewById(R.id.btnProceed).performClick();
		Hosts.waitFor(add::isFinishing);
		Intent reopened = shadowOf(add).getNextStartedActivity();
		assertEquals(Chat.class.getName(), reopened.getComponent().getClassName());
		assertEquals(room, reopened.getStringExtra("number"));
		String invite = invited.poll(10, TimeUnit.SECONDS);
		// Chat hands its own "status" preference on as groupstatus (none is set here).
		assertEquals(room + "|Crew:null:NoImage", invite);
		assertEquals(1, count(app, "groupdata", "groupid=? AND participant='5004'", room));
		carol.disconnect();
	}

	// nothing starts CreateGroup1; it takes CreateGroupTask's arguments, so it runs from
	// AddGroupMembers with the ones CreateGroupClickListener builds for that task.
	@Test
	public void olderCreatePathCreatesTheRoomAndInvites() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		start(app, "5061");
		XMPPConnection bob = party("5062");
		LinkedBlockingQueue<String> invited = invitations(bob);
		contact(app, "Bob", "5062", "1");
		Activity add = AppHost.open(new Intent(app, AddGroupMembers.class).putExtra("from", "newgroup")
				.putExtra("groupname", "Old Crew").putExtra("groupstatus", "plans").putExtra("groupimage", "NoImage"));
		tick(add, 0);
		String mine = new AllMethods(app).getMyMobile();
		String room = "groupsold" + System.currentTimeMillis() + "@conference.chat.example";
		String save = "SAVEGROUP:" + mine + ":KEY:KEY_PLACEHOLDER:IMEI:1:GROUPID:" + room + ":GROUPNAME:Old Crew:OWNER:" + mine
				+ ":PARTICIPANTS:" + mine + ":DATE:2024/01/01:STATUSMSG:plans:PROFILE:NoImage:";
		new CreateGroup1(add).execute(new String[] { "Old Crew", "NoImage", TymeApp.connection.getUser(), "create", room,
				android.util.Base64.encodeToString(save.getBytes(), 0), "plans" });
		Hosts.waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
		assertEquals(TymeContactListView.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
		assertEquals(room + "|Old Crew:plans:NoImage", invited.poll(10, TimeUnit.SECONDS));
		assertEquals(1, count(app, "groupdata", "groupid=? AND participant='5062'", room));
		bob.disconnect();
	}

	// A group name under two characters goes no further.
	@Test
	public void groupNameUnderTwoCharactersIsRefused() {
		Activity form = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), NewGroup.class));
		((EditText) form.findViewById(R.id.groupname)).setText("G");
		form.findViewById(R.id.btnnewgroup).performClick();
		assertEquals("Group name is too short", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(form).getNextStartedActivity());
	}

	// Cropping a picture picked from the gallery keeps the user's file.
	@Test
	public void pickedGroupPhotoStaysAfterCropping() throws Exception {
		NewGroup form = (NewGroup) AppHost.open(new Intent(RuntimeEnvironment.getApplication(), NewGroup.class));
		Intent gallery = RegSignUpTest.pickPhoto(form, "Select group image");
		File picked = new File(form.getCacheDir(), "team.jpg");
		picked.createNewFile();
		shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent cropped = shadowOf(form).getNextStartedActivityForResult().intent;
		shadowOf(form).receiveResult(cropped, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		assertTrue(picked.exists());
	}

	// A group id the server already holds (STATUS 091) creates nothing.
	@Test
	public void groupIdTakenOnTheServerIsRefused() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Hosts.freshProcess();
		Hosts.useBackend(app);
		new AllMethods(app).saveCustomerID("1234567890");
		AppHost.start();
		String room = "groupstaken" + System.currentTimeMillis() + "@conference.chat.example";
		String save = "SAVEGROUP:5071:KEY:K:IMEI:1:GROUPID:" + room + ":GROUPNAME:Taken:OWNER:5071:PARTICIPANTS:5071:";
		post(save);
		AddGroupMembers add = (AddGroupMembers) AppHost.open(new Intent(app, AddGroupMembers.class).putExtra("from", "newgroup")
				.putExtra("groupname", "Taken").putExtra("groupstatus", "").putExtra("groupimage", "NoImage"));
		new CreateGroupTask(add, add).execute("Taken", "NoImage", "5071@chat.example/Mobile", "create", room,
				android.util.Base64.encodeToString(save.getBytes(), 0), "");
		Hosts.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Something went wrong.Try again later.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, count(app, "contacts", "number=?", room));
		assertEquals(false, add.isFinishing());
	}
}

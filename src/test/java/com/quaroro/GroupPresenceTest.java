package com.quaroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Membership tracking from room presence and the group refresh at login. */
@RunWith(RobolectricTestRunner.class)
public class GroupPresenceTest {
	final Application app = RuntimeEnvironment.getApplication();

	int rows(String room, String participant, String owner) {
		return GroupCreateTest.count(app, "groupdata", "groupid=? AND participant=? AND owner=?", room, participant, owner);
	}

	// the service's room presence listener follows joins, muting, admin changes, "left:::" and the room's end.
	@Test
	public void roomPresenceKeepsTheMemberListCurrent() throws Exception {
		GroupCreateTest.start(app, "5041");
		XMPPConnection me = TymeApp.connection;
		GroupInvitationTest.runXmppService(app);
		XMPPConnection fay = GroupCreateTest.party("5042");
		String room = "groupspres" + System.currentTimeMillis() + "@conference.chat.example";
		MultiUserChat owner = GroupCreateTest.partyRoom(fay, room);
		GroupCreateTest.contact(app, "Fays", room, "3");
		AppointmentsHelper db = new AppointmentsHelper(app);
		db.open();
		db.processGroupAction(room, "5042", "1", "new");
		new MultiUserChat(TymeApp.connection, room).join(TymeApp.connection.getUser());
		XMPPConnection gil = GroupCreateTest.party("5043");
		new MultiUserChat(gil, room).join(gil.getUser());
		Hosts.waitFor(() -> rows(room, "5043", "0") == 1);
		owner.revokeVoice(gil.getUser());
		Hosts.waitFor(() -> rows(room, "5043", "2") == 1);
		TymeApp.connection = fay; // the server refuses grantAdmin's muc#owner form; the app's own helper sends it as it takes it
		GroupChangeUser.grantAffiliation(room, "5043@chat.example", "admin");
		TymeApp.connection = me;
		Hosts.waitFor(() -> rows(room, "5043", "1") == 1 && rows(room, "5042", "0") == 1);
		Presence left = new Presence(Presence.Type.available);
		left.setStatus("left:::" + room);
		left.setTo(TymeApp.connection.getUser());
		gil.sendPacket(left);
		Hosts.waitFor(() -> GroupCreateTest.count(app, "groupdata", "groupid=? AND participant='5043'", room) == 0);
		owner.destroy("over", null);
		Hosts.waitFor(() -> GroupCreateTest.count(app, "groupdata", "groupid=?", room) == 0);
		gil.disconnect();
		fay.disconnect();
	}

	// TymeApp's login rejoins each stored group (with history since its last message) and
	// gets through the whole group loop.
	@Test
	public void loginRejoinsStoredGroups() throws Exception {
		Hosts.freshProcess();
		XMPPConnection hal = GroupCreateTest.party("5052");
		String room = "groupsback" + System.currentTimeMillis() + "@conference.chat.example";
		MultiUserChat owner = GroupCreateTest.partyRoom(hal, room);
		GroupCreateTest.contact(app, "Hikers", room, "3");
		AppointmentsHelper db = new AppointmentsHelper(app);
		db.open();
		db.insertMessage(room, String.valueOf(System.currentTimeMillis() - 60000), "hello", "in", "1", "1", "1");
		Hosts.xmppAccount("5051", "pw");
		Hosts.storeLogin(app, "5051", "pw");
		Hosts.useXmpp(app);
		XMPPConnection.DEBUG_ENABLED = false;
		TymeApp login = new TymeApp(app);
		login.execute(new String[0]);
		Hosts.waitFor(() -> login.getStatus() == android.os.AsyncTask.Status.FINISHED);
		assertNull(login.errorMessage);
		Hosts.waitFor(() -> owner.getOccupant(room + "/" + TymeApp.connection.getUser()) != null);
		// The occupants it records are those Smack has listed when join() returns, which races
		// with their presence: not asserted. The details request (GroupFetchDetails "background")
		// goes to getchaturl(), which holds the host|port during the login: its error path.
		hal.disconnect();
	}
}

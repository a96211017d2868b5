package com.quaroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An invitation from another user: the notification and the invitation screen. */
@RunWith(RobolectricTestRunner.class)
public class GroupInvitationTest {

	/** Runs the Xmppclient service that TymeApp started, which registers the app's listeners. */
	static void runXmppService(Application app) {
		Intent started;
		while ((started = shadowOf(app).getNextStartedService()) != null) {
			if (started.getComponent().getClassName().equals(Xmppclient.class.getName())) {
				Robolectric.buildService(Xmppclient.class, started).create().get().onHandleIntent(started);
				return;
			}
		}
		throw new AssertionError("Xmppclient was not started");
	}

	/** The app user is invited by the party to a room of his, known to the backend; returns the invitation screen. */
	static Activity invitation(Application app, String me, XMPPConnection party, MultiUserChat muc, String room) throws Exception {
		String owner = party.getUser().split("@")[0];
		GroupCreateTest.post("SAVEGROUP:" + owner + ":KEY:K:IMEI:1:GROUPID:" + room + ":GROUPNAME:Hikers:OWNER:" + owner
				+ ":PARTICIPANTS:" + owner + ":DATE:2024/01/01:STATUSMSG:weekend:PROFILE:NoImage:");
		muc.invite(me + "@chat.example/Mobile", "Hikers:weekend:NoImage");
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Hosts.waitFor(() -> shadowOf(notifications).getAllNotifications().size() > 0);
		Notification n = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("New group invite from Dan", n.tickerText.toString());
		return AppHost.open(shadowOf(n.contentIntent).getSavedIntent());
	}

	// the invitation becomes a notification; its screen's Accept joins the room and opens the group chat.
	@Test
	public void acceptedInvitationJoinsTheRoomAndOpensTheGroupChat() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		GroupCreateTest.start(app, "5011");
		runXmppService(app);
		GroupCreateTest.contact(app, "Dan", "5012", "1");
		XMPPConnection dan = GroupCreateTest.party("5012");
		String room = "groupshike" + System.currentTimeMillis() + "@conference.chat.example";
		MultiUserChat muc = GroupCreateTest.partyRoom(dan, room);
		Activity screen = invitation(app, "5011", dan, muc, room);
		assertTrue(AppHost.screen(screen), AppHost.screen(screen).contains("Invitation from Dan\n"));
		AppHost.tap(screen, "Accept");
		Hosts.waitFor(screen::isFinishing);
		Intent chat = shadowOf(screen).getNextStartedActivity();
		assertEquals(Chat.class.getName(), chat.getComponent().getClassName());
		assertEquals(room, chat.getStringExtra("number"));
		assertEquals(1, GroupCreateTest.count(app, "contacts", "number=? AND tymeuser='3'", room));
		assertEquals(1, GroupCreateTest.count(app, "groupdata", "groupid=? AND participant='5012' AND owner='1'", room));
		Hosts.waitFor(() -> muc.getOccupant(room + "/" + TymeApp.connection.getUser()) != null);
		dan.disconnect();
	}

	// Decline tells the inviter and closes the screen.
	@Test
	public void declinedInvitationReachesTheInviter() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		GroupCreateTest.start(app, "5013");
		runXmppService(app);
		GroupCreateTest.contact(app, "Dan", "5014", "1");
		XMPPConnection dan = GroupCreateTest.party("5014");
		String room = "groupsdecl" + System.currentTimeMillis() + "@conference.chat.example";
		LinkedBlockingQueue<String> declined = new LinkedBlockingQueue<String>();
		MultiUserChat muc = GroupCreateTest.partyRoom(dan, room);
		muc.addInvitationRejectionListener((invitee, reason) -> declined.add(invitee + "|" + reason));
		Activity screen = invitation(app, "5013", dan, muc, room);
		AppHost.tap(screen, "Decline");
		assertTrue(screen.isFinishing());
		assertEquals("5013@chat.example/Mobile|I'm busy right now", declined.poll(10, TimeUnit.SECONDS));
		dan.disconnect();
	}
}

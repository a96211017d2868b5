package com.quaroro;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The core jobs that need no XMPP server: settings, quick actions, the local store, the error log and the stored identity. */
@RunWith(RobolectricTestRunner.class)
public class CoreLocalTest {
	Context ctx;
	AppointmentsHelper db;

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		Hosts.freshProcess();
		db = new AppointmentsHelper(ctx).open();
	}

	/** A registered install pointed at the backend stand-in, on Elma's server menu. */
	Activity elma() throws Exception {
		Hosts.useBackend(ctx);
		new AllMethods(ctx).saveCustomerID("1234567890");
		Activity front = AppHost.start();
		Hosts.waitFor(() -> ((ListView) front.findViewById(R.id.menuList)).getCount() > 0);
		return front;
	}

	@Test
	public void settingsMenuOpensTheNotificationSettings() throws Exception {
		Activity settings = AppHost.tap(elma(), "#.Settings");
		assertTrue(settings instanceof Settings);
		assertTrue(AppHost.screen(settings).contains("- My profile"));
		Activity notifications = AppHost.tap(settings, "Settings");
		assertTrue(notifications instanceof Notifications);
		// the values TymeNotifications and PresenceNotification read
		for (String key : new String[] {"ringtone", "vibrate", "light"}) {
			assertNotNull(key, ((PreferenceActivity) notifications).findPreference(key));
		}
	}

	@Test
	public void chatListQuickActionOpensTheContactProfile() throws Exception {
		db.insertContact("Core Two", "1002", "", "", "1", "0");
		db.insertMessage("1002", Long.toString(System.currentTimeMillis()), "hello", "1", "0", "0", "1");
		ChatContacts chats = (ChatContacts) AppHost.tap(elma(), "#.ChatContacts");
		Hosts.waitFor(() -> chats.listView.getChildCount() > 0);
		chats.listView.getChildAt(0).findViewById(R.id.actionIcon).performClick();
		assertTrue(chats.mQuickAction.popupWindow.isShowing());
		ViewGroup items = (ViewGroup) chats.mQuickAction.rootView.findViewById(R.id.tracks);
		items.getChildAt(3).performClick(); // the third item: the profile
		ShadowLooper.idleMainLooper();
		Intent profile = Shadows.shadowOf(chats).getNextStartedActivity();
		assertEquals(ProfileOther.class.getName(), profile.getComponent().getClassName());
		assertEquals("1002", profile.getStringExtra("number"));
		assertFalse(chats.mQuickAction.popupWindow.isShowing());
	}

	@Test
	public void errorLogReachesTheBackend() throws Exception {
		Hosts.useBackend(ctx);
		new AllMethods(ctx).saveCustomerID("1234567890");
		int before = Hosts.backend().errorLogs().size();
		new AllMethods(ctx).senderrormsg("No response: at Xmppclient.java:84");
		Hosts.waitFor(() -> Hosts.backend().errorLogs().size() > before);
		String log = Hosts.backend().errorLogs().get(before);
		assertTrue(log, log.startsWith("1234567890/"));
		assertTrue(log, log.endsWith("/2/No response/ at Xmppclient.java/84"));
	}

	@Test
	public void sessionWithoutHostSettingEndsQuietly() throws Exception {
		TymeApp task = new TymeApp(ctx);
		task.execute(new String[0]);
		task.get(20, TimeUnit.SECONDS);
		assertEquals("No XMPP host|port setting", task.errorMessage);
		assertNull(TymeApp.connection);
	}

	@Test
	public void groupMembershipRules() {
		String room = "core-rules@conference.chat.example";
		assertFalse(db.processGroupAction(room, "1002", "0", "new")); // not a stored group
		db.insertContact("Rules", room, "", "", "3", "0");
		assertTrue(db.processGroupAction(room, "1002", "0", "new"));
		db.processGroupAction(room, "1002", "0", "new");
		db.processGroupAction(room, "1003", "0", "new");
		assertEquals(2, db.getGroupData(room).getCount());
		db.processGroupAction(room, "1003", "0", "reject");
		assertEquals(1, db.getGroupData(room).getCount());
		db.processGroupAction(room, "1002", "0", "delete");
		assertEquals(0, db.getGroupData(room).getCount());
	}

	@Test
	public void customerIdIsKeptEncrypted() {
		AllMethods methods = new AllMethods(ctx);
		methods.saveCustomerID("1234567890");
		String stored = ctx.getSharedPreferences("mySharedPreferences", 0).getString("CUSTOMERID", "");
		assertNotEquals("1234567890", stored);
		assertEquals("1234567890", methods.getCustomerID());
		// an older install kept the 10 digits plain: the first read encrypts them in place
		ctx.getSharedPreferences("mySharedPreferences", 0).edit().putString("CUSTOMERID", "0987654321").commit();
		assertEquals("0987654321", methods.getCustomerID());
		assertNotEquals("0987654321", ctx.getSharedPreferences("mySharedPreferences", 0).getString("CUSTOMERID", ""));
		// a reply that is plain Base64 is read as it is
		assertEquals("000:OK", methods.DecryptData(Base64.base64Encode("000:OK".getBytes()), ""));
		assertEquals("000:OKAY", methods.DecryptData(Base64.base64Encode("000:OKAY".getBytes()), ""));
	}
}

package com.quaroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.CallLog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** The chat list, its row actions, its live refresh and the return after a call. */
@RunWith(RobolectricTestRunner.class)
public class ContactsChatListTest {
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static AppointmentsHelper db() throws Exception {
		return new AppointmentsHelper(app()).open();
	}

	/** A registered install started from the launcher, with the server menu shown. */
	static Activity hub() throws Exception {
		Hosts.useBackend(app());
		new AllMethods(app()).saveCustomerID("1234567890");
		final Activity hub = AppHost.start();
		Hosts.waitFor(() -> ((ListView) hub.findViewById(R.id.menuList)).getCount() > 0);
		return hub;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The list row that shows this number. */
	static View row(ListView list, String number) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (text(list.getChildAt(i), R.id.number).equals(number)) return list.getChildAt(i);
		}
		throw new AssertionError("no row " + number);
	}

	static void tapRow(ListView list, String number) {
		View row = row(list, number);
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, position);
		ShadowLooper.idleMainLooper();
	}

	/** A horizontal fling over a row, as the finger makes it. */
	static void fling(ListView list, View row, int fromX, int toX) {
		long t = SystemClock.uptimeMillis();
		int y = row.getTop() + 5;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (2 * fromX + toX) / 3, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, (fromX + 2 * toX) / 3, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, y, 0));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	static Intent nextActivity() {
		return shadowOf(app()).getNextStartedActivity();
	}

	static Intent nextService(Class<?> type) {
		Intent intent;
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			if (intent.getComponent().getClassName().equals(type.getName())) return intent;
		}
		return null;
	}

	/** Types into the screen's search action, the first item of its options menu. */
	static void search(Activity screen, String query) {
		org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(screen);
		screen.onCreatePanelMenu(android.view.Window.FEATURE_OPTIONS_PANEL, menu);
		((com.actionbarsherlock.widget.SearchView) ((ViewGroup) menu.getItem(0).getActionView()).getChildAt(0)).setQuery(query, false);
		ShadowLooper.idleMainLooper();
	}

	static ChatContacts chatList() {
		// As TymeContactListView's "Chat Messages" item opens it.
		return Robolectric.buildActivity(ChatContacts.class, new Intent(app(), ChatContacts.class)).setup().get();
	}

	@Before
	public void conversations() throws Exception {
		Hosts.freshProcess();
		AppointmentsHelper db = db();
		db.insertContact("Bob", "4002", "NoImage", "here", "1", "0");
		db.insertContact("Carl", "4003", "NoImage", "away", "1", "1");
		db.insertMessage("4002", "1000", "hello there", "in", "0", "d1", "1");
		db.insertMessage("4003", "2000", "yo", "in", "1", "d2", "1");
		db.insertMessage("4009", "3000", "a message that is much longer than thirty-five characters", "in", "1", "d3", "1");
	}

	@Test
	public void chatListFromTheHubOpensTheTappedConversation() throws Exception {
		Activity chats = AppHost.tap(hub(), "#.ChatContacts");
		assertTrue(chats instanceof ChatContacts);
		ListView list = (ListView) chats.findViewById(R.id.contactslist);
		assertEquals(3, list.getCount());
		View bob = list.getChildAt(0);
		assertEquals("Bob", text(bob, R.id.name));
		assertEquals("hello there", text(bob, R.id.status));
		assertEquals("1", text(bob, R.id.messageCount));
		View unknown = row(list, "4009");
		assertEquals("4009", text(unknown, R.id.name));
		assertEquals("a message that is much longer than...", text(unknown, R.id.status));
		assertEquals(View.INVISIBLE, unknown.findViewById(R.id.messageCount).getVisibility());

		tapRow(list, "4002");
		Intent chat = nextActivity();
		assertEquals(Chat_MultipleWindows.class.getName(), chat.getComponent().getClassName());
		assertEquals("Bob", chat.getStringExtra("name"));
		assertEquals("4002", chat.getStringExtra("number"));
		assertEquals("NoImage", chat.getStringExtra("image"));
		assertTrue(chats.isFinishing());
	}

	@Test
	public void unreadCountsSortAsNumbersAndFilesShowAsNewFile() throws Exception {
		AppointmentsHelper db = db();
		for (int i = 0; i < 10; i++) db.insertMessage("4005", "400" + i, "n" + i, "in", "0", "e" + i, "1");
		for (int i = 0; i < 9; i++) db.insertMessage("4006", "500" + i, i == 8 ? "%photo.jpg" : "m" + i, "in", "0", "f" + i, "1");
		db.insertContact("Eve", "4006", "NoImage", "", "2", "0");
		ListView list = chatList().listView;
		assertEquals("4005", text(list.getChildAt(0), R.id.number));
		assertEquals("10", text(list.getChildAt(0), R.id.messageCount));
		assertEquals("4006", text(list.getChildAt(1), R.id.number));
		assertEquals("New File", text(list.getChildAt(1), R.id.status));
		// The first row reused for Eve, of user code 2, keeps no picture of its own.
		View reused = list.getAdapter().getView(1, list.getChildAt(0), list);
		assertNull(((ImageView) reused.findViewById(R.id.leftImg)).getDrawable());
	}

	@Test
	public void searchKeepsTheRowsWhoseNameMatches() throws Exception {
		ChatContacts chats = chatList();
		search(chats, "CAR");
		assertEquals(1, chats.listView.getCount());
		assertEquals("Carl", ((TymeContactListItemData) chats.listView.getItemAtPosition(0)).getName());
	}

	@Test
	public void presenceDotShowsAContactOnlineOnTheXmppServer() throws Exception {
		Hosts.useXmpp(app());
		Hosts.xmppAccount("4001", "pw4001");
		Hosts.xmppAccount("4002", "pw4002");
		Hosts.storeLogin(app(), "4001", "pw4001");
		XMPPConnection bob = Hosts.client("4002", "pw4002", "Mobile");
		try {
			bob.getRoster().setSubscriptionMode(Roster.SubscriptionMode.accept_all);
			new TymeApp(app()).execute(new String[0]);
			Hosts.waitFor(() -> TymeApp.connection != null && TymeApp.connection.isAuthenticated());
			final ChatContacts chats = chatList();
			// The list asked for Bob's presence; Bob's roster accepts, so it arrives.
			Hosts.waitFor(() -> TymeApp.connection.getRoster().getPresence("4002@chat.example").isAvailable());
			final ImageView dot = (ImageView) row(chats.listView, "4002").findViewById(R.id.mpresence);
			Hosts.waitFor(() -> {
				chats.listView.requestLayout(); // a scroll or layout refreshes the dots
				return shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.ic_indicator_gmail_drawable_green;
			});
			ImageView carl = (ImageView) row(chats.listView, "4003").findViewById(R.id.mpresence);
			assertEquals(R.drawable.ic_indicator_gmail_drawable_red, shadowOf(carl.getDrawable()).getCreatedFromResId());
		} finally {
			bob.disconnect();
			TymeApp.connection.disconnect();
		}
	}

	/** The action icon's quick-action popup; item views follow the popup's first child in the order added. */
	static void quickAction(ChatContacts chats, String number, int item) {
		row(chats.listView, number).findViewById(R.id.actionIcon).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(chats.mQuickAction.popupWindow.isShowing());
		ViewGroup tracks = (ViewGroup) chats.mQuickAction.rootView.findViewById(R.id.tracks);
		tracks.getChildAt(item).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void rowActionCallsTheContact() throws Exception {
		ChatContacts chats = chatList();
		quickAction(chats, "4002", 2);
		assertNotNull(nextService(CallService.class));
		Intent call = nextActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+4002", call.getDataString());
		assertTrue(chats.isFinishing());
	}

	@Test
	public void rowActionsClearHistoryAndOpenTheProfile() throws Exception {
		ChatContacts chats = chatList();
		quickAction(chats, "4002", 3);
		Intent profile = nextActivity();
		assertEquals(ProfileOther.class.getName(), profile.getComponent().getClassName());
		assertEquals("4002", profile.getStringExtra("number"));

		quickAction(chats, "4002", 4);
		assertFalse(db().hasMessagesFrom("4002"));
		assertEquals(ChatContacts.class.getName(), nextActivity().getComponent().getClassName());
		assertTrue(chats.isFinishing());
	}

	@Test
	public void blockedContactIsOfferedUnblockInsteadOfActions() throws Exception {
		ChatContacts chats = chatList();
		row(chats.listView, "4003").findViewById(R.id.actionIcon).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Unblock user?", shadowOf(dialog).getMessage());
		assertFalse(chats.mQuickAction.popupWindow.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(db().isContactBlocked("4003"));
		assertTrue(chats.isFinishing());
	}

	@Test
	public void flingLeftTextsAndFlingRightCalls() throws Exception {
		// The release also counts as a tap on the row (the list sees it too), so the chat opens as well.
		ChatContacts chats = chatList();
		fling(chats.listView, row(chats.listView, "4002"), 300, 40);
		Intent sms = nextActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("sms:4002", sms.getDataString());
		assertEquals(Chat_MultipleWindows.class.getName(), nextActivity().getComponent().getClassName());

		chats = chatList();
		fling(chats.listView, row(chats.listView, "4002"), 40, 300);
		assertNotNull(nextService(CallService.class));
		assertEquals("tel:+4002", nextActivity().getDataString());
	}

	@Test
	public void newMessageBroadcastReloadsTheListAndLaterOnesClearTheNotification() throws Exception {
		ChatContacts chats = chatList();
		NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		notifications.notify(7, new Notification.Builder(app(), "chat").setSmallIcon(R.drawable.onlinedot).build());

		app().sendBroadcast(new Intent("newnoti").putExtra("notiid", 7));
		ShadowLooper.idleMainLooper();
		assertTrue(chats.isFinishing());
		Intent reload = nextActivity();
		assertEquals(ChatContacts.class.getName(), reload.getComponent().getClassName());
		assertTrue((reload.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);
		assertEquals(1, shadowOf(notifications).size());

		app().sendBroadcast(new Intent("newnoti").putExtra("notiid", 7));
		ShadowLooper.idleMainLooper();
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void callLogChangeAfterACallBringsBackTheChatList() throws Exception {
		ChatContacts chats = chatList();
		quickAction(chats, "4002", 2);
		Intent start = nextService(CallService.class);
		ServiceController<CallService> service = Robolectric.buildService(CallService.class, start).create().startCommand(0, 1);
		assertEquals(Intent.ACTION_CALL, nextActivity().getAction());
		// The dialer logs the call.
		app().getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
		ShadowLooper.idleMainLooper();
		Intent back = nextActivity();
		assertEquals(ChatContacts.class.getName(), back.getComponent().getClassName());
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}
}

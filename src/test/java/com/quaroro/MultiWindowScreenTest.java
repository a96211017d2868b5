package com.quaroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontalListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The multi-window chat screen's jobs that need no XMPP server: SQLite, the strip, forms, paging, menus. */
@RunWith(RobolectricTestRunner.class)
public class MultiWindowScreenTest {
	Context ctx;
	AppointmentsHelper db;

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		db = freshDatabase();
		TymeApp.connection = null;
		Chat_MultipleWindows.activityBusy = false;
	}

	/** AppointmentsHelper keeps one static connection; each test opens its own (empty) database. */
	static AppointmentsHelper freshDatabase() throws Exception {
		java.lang.reflect.Field shared = AppointmentsHelper.class.getDeclaredField("database");
		shared.setAccessible(true);
		shared.set(null, null);
		return new AppointmentsHelper(RuntimeEnvironment.getApplication()).open();
	}

	/** The app's start (Elma against the backend stand-in), its "#.ChatContacts" hub row, then the chat list row of this number. */
	static Chat_MultipleWindows openFromChatList(String number) throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		Hosts.useBackend(ctx);
		new AllMethods(ctx).saveCustomerID("1234567890");
		final Activity elma = AppHost.start();
		Hosts.waitFor(() -> ((ListView) elma.findViewById(R.id.menuList)).getCount() > 0);
		Activity list = AppHost.tap(elma, "#.ChatContacts");
		ListView rows = (ListView) list.findViewById(R.id.contactslist);
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (((TextView) rows.getChildAt(i).findViewById(R.id.number)).getText().toString().equals(number)) {
				rows.performItemClick(rows.getChildAt(i), i, i);
			}
		}
		ShadowLooper.idleMainLooper();
		return (Chat_MultipleWindows) AppHost.open(shadowOf(list).getNextStartedActivity());
	}

	/** The Intent a chat list row builds (ContactRowClickListener). */
	static Chat_MultipleWindows open(String name, String number) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Chat_MultipleWindows.class);
		intent.putExtra("name", name);
		intent.putExtra("number", number);
		intent.putExtra("image", "");
		Chat_MultipleWindows chat = (Chat_MultipleWindows) AppHost.open(intent);
		ShadowLooper.idleMainLooper();
		return chat;
	}

	static String rowText(int position) {
		return ((OneComment) Chat_MultipleWindows.chatAdapter.getItem(position)).b;
	}

	static View stripRow(Chat_MultipleWindows chat, String number) {
		HorizontalListView strip = (HorizontalListView) chat.findViewById(R.id.contacts_list);
		strip.measure(0, 0);
		for (int i = 0; i < strip.getAdapter().getCount(); i++) {
			if (((CommentsAdapter) strip.getAdapter().getItem(i)).getUserNumber().equals(number)) return strip.getChildAt(i);
		}
		throw new AssertionError("no strip row " + number);
	}

	@Test
	public void openConversationFromTheChatList() throws Exception {
		db.insertContact("Alice", "3002", "", "hi", "1", "0");
		db.insertMessage("3002", "1000", "hello there", "1", "0", "", "0");
		db.insertMessage("3002", "2000", "hi back", "0", "1", "x1", "1");
		db.insertNewNotification("3002", "7");

		Chat_MultipleWindows chat = openFromChatList("3002");

		assertEquals("Alice", chat.headerNameView.getText().toString());
		assertEquals(2, Chat_MultipleWindows.chatAdapter.getCount());
		assertEquals("hello there", rowText(0));
		assertTrue(((OneComment) Chat_MultipleWindows.chatAdapter.getItem(0)).a);
		assertEquals("3002@chat.example", Chat_MultipleWindows.chatJid);
		assertEquals("3002", ctx.getSharedPreferences("userdata", 0).getString("currentchat", ""));
		assertTrue(ctx.getSharedPreferences("userdata", 0).getBoolean("active", false));
		assertEquals("3002", db.open().get_newrecentChat());
		assertEquals(0, db.getUnreadMessagesByContact("3002").getCount());
		assertEquals(0, db.getNewNotifications().getCount());
		assertEquals(View.GONE, chat.contactActionLayout.getVisibility());
	}

	@Test
	public void stripSwitchesProfilesRemovesAndAdds() throws Exception {
		// Alice's avatar is decoded off the UI thread (ImageLoaderTask, a raw AsyncTask).
		String png = android.util.Base64.encodeToString(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, 0);
		db.insertContact("Alice", "3002", png, "hi", "1", "0");
		db.insertContact("Bob", "3003", "", "yo", "1", "0");
		db.insertRecentChat("3003", 1000);
		db.insertMessage("3002", "1000", "from alice", "1", "1", "", "0");
		db.insertMessage("3003", "1000", "from bob", "1", "0", "", "0");
		Chat_MultipleWindows chat = open("Alice", "3002");
		assertEquals(2, chat.contactsAdapter.getCount());

		stripRow(chat, "3003").findViewById(2131558634).performClick();
		assertEquals("Bob", chat.headerNameView.getText().toString());
		assertEquals("3003@chat.example", Chat_MultipleWindows.chatJid);
		assertEquals("from bob", rowText(0));
		assertEquals("3003", ctx.getSharedPreferences("userdata", 0).getString("currentchat", ""));

		stripRow(chat, "3003").findViewById(2131558813).performClick();
		Intent profile = shadowOf(chat).getNextStartedActivity();
		assertEquals(ProfileOther.class.getName(), profile.getComponent().getClassName());
		assertEquals("3003", profile.getStringExtra("number"));

		stripRow(chat, "3003").findViewById(2131558813).performLongClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Remove Bob", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("3002", Chat_MultipleWindows.currentNumber);
		assertEquals("3002@chat.example", Chat_MultipleWindows.chatJid);
		assertEquals("Alice", chat.headerNameView.getText().toString());
		assertEquals(1, chat.contactsAdapter.getCount());

		chat.findViewById(R.id.icon1).performClick();
		Intent add = shadowOf(chat).getNextStartedActivity();
		assertEquals(TymeContactListView.class.getName(), add.getComponent().getClassName());
		assertTrue(add.getBooleanExtra("multiple", false));
		assertTrue(chat.isFinishing());
	}

	@Test
	public void removingTheLastRecentChatClosesTheScreen() {
		Chat_MultipleWindows chat = open("3004", "3004");
		stripRow(chat, "3004").findViewById(2131558813).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(chat.isFinishing());
	}
}

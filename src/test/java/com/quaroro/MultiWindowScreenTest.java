package com.quaroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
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
import org.robolectric.shadows.ShadowLooper;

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

	/** Each test opens its own (empty) database. */
	static AppointmentsHelper freshDatabase() throws Exception {
		Hosts.freshProcess();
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
	public void historyWithAShortFileRowStillOpens() throws Exception {
		db.insertContact("Alice", "3002", "", "hi", "1", "0");
		db.insertMessage("3002", "1000", "%%%File:x", "1", "1", "", "0");
		db.insertMessage("3002", "2000", "hello there", "1", "1", "", "0");
		openFromChatList("3002");
		assertEquals(1, Chat_MultipleWindows.chatAdapter.getCount());
		assertEquals("hello there", rowText(0));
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

	@Test
	public void pagesThroughTheHistory() {
		for (int i = 0; i < 40; i++) db.insertMessage("3002", Integer.toString(1000 + i), "m" + i, "1", "1", "", "0");
		Chat_MultipleWindows chat = open("Alice", "3002");
		assertPage(25, 39);
		chat.headerLoadButton.performClick();
		assertPage(10, 25);
		assertEquals(View.VISIBLE, chat.footerLoadButton.getVisibility());
		chat.headerLoadButton.performClick();
		assertPage(0, 10);
		assertEquals(View.GONE, chat.headerLoadButton.getVisibility());
		// Forward again: no row is skipped on the way back to the newest page (S12).
		chat.footerLoadButton.performClick();
		assertPage(10, 25);
		chat.footerLoadButton.performClick();
		assertPage(25, 39);
		assertEquals(View.GONE, chat.footerLoadButton.getVisibility());
	}

	static void assertPage(int first, int last) {
		int count = Chat_MultipleWindows.chatAdapter.getCount();
		assertEquals("m" + first + ".." + "m" + last, rowText(0) + ".." + rowText(count - 1));
		assertEquals(last - first + 1, count);
	}

	@Test
	public void optionsMenuClearsBlocksAndLeaves() {
		db.insertContact("Alice", "3002", "", "hi", "1", "0");
		db.insertMessage("3002", "1000", "old", "1", "1", "", "0");
		Chat_MultipleWindows chat = open("Alice", "3002");
		chat.findViewById(R.id.icon3).performClick();
		ShadowLooper.idleMainLooper();

		shadowOf(chat).clickMenuItem(R.id.eraseChatItem);
		assertEquals(0, Chat_MultipleWindows.chatAdapter.getCount());
		assertEquals(0, db.getChatMessages("3002").getCount());
		// Clear Chat stays on this screen, so leaving it afterwards marks the chat inactive (S9).
		chat.onPause();
		assertFalse(ctx.getSharedPreferences("userdata", 0).getBoolean("active", true));

		shadowOf(chat).clickMenuItem(R.id.blockItem);
		assertTrue(db.isContactBlocked("3002"));
		assertTrue(chat.isFinishing());

		Chat_MultipleWindows back = open("Alice", "3002");
		back.onBackPressed();
		assertEquals(ChatContacts.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", db.get_newrecentChat());
		assertTrue(back.isFinishing());
	}

	@Test
	public void groupMenuOpensInfoAndAddMember() {
		String room = "multiwindow-menu@conference.chat.example";
		Chat_MultipleWindows chat = open("Team", room);
		shadowOf(chat).clickMenuItem(R.id.infoItem);
		Intent info = shadowOf(chat).getNextStartedActivity();
		assertEquals(GroupInfo.class.getName(), info.getComponent().getClassName());
		assertEquals(room, info.getStringExtra("groupnumber"));
		assertEquals("Team", info.getStringExtra("groupname"));
		shadowOf(chat).clickMenuItem(R.id.addGroupMemberItem);
		Intent add = shadowOf(chat).getNextStartedActivity();
		assertEquals(AddGroupMembers.class.getName(), add.getComponent().getClassName());
		assertEquals(room, add.getStringExtra("groupnumber"));
	}

	@Test
	public void barForNumbersNotInContacts() {
		Chat_MultipleWindows chat = open("3005", "3005");
		assertEquals(View.VISIBLE, chat.contactActionLayout.getVisibility());
		chat.addContactView.performClick();
		Intent add = shadowOf(chat).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, add.getAction());
		assertEquals("3005", add.getStringExtra(android.provider.ContactsContract.Intents.Insert.PHONE));
		shadowOf(chat).receiveResult(add, Activity.RESULT_OK, null);
		assertEquals(View.GONE, chat.contactActionLayout.getVisibility());

		Chat_MultipleWindows other = open("3006", "3006");
		other.blockContactView.performClick();
		assertTrue(other.isFinishing());
	}

	@Test
	public void headerCollapsesAndExpands() {
		Chat_MultipleWindows chat = open("Alice", "3002");
		chat.avatarView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(View.GONE, chat.avatarView.getVisibility());
		assertEquals(View.GONE, chat.optionsView.getVisibility());
		assertEquals(View.VISIBLE, chat.titleBackView.getVisibility());
		chat.titleBackView.performClick();
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, chat.avatarView.getVisibility());
		assertEquals(View.VISIBLE, chat.headerNameView.getVisibility());
		assertEquals(View.GONE, chat.titleBackView.getVisibility());

		// A downward fling longer than 250 px hides the header too.
		new SwipeGestureListener(chat).onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0),
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 400, 0), 0, 500);
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(View.GONE, chat.avatarView.getVisibility());
	}

	@Test
	public void messageActionsCopyAndDelete() {
		db.insertMessage("3002", "1000", "first", "1", "1", "", "0");
		db.insertMessage("3002", "2000", "second", "1", "1", "", "0");
		Chat_MultipleWindows chat = open("Alice", "3002");
		longPressRow(chat, 2);
		clickItem("Copy");
		// The row shows the text with a closing line break, and Copy takes the row's text.
		assertEquals("second\n", ((ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
		longPressRow(chat, 1);
		clickItem("Delete");
		assertEquals(1, Chat_MultipleWindows.chatAdapter.getCount());
		assertEquals("second", rowText(0));
		assertEquals(1, db.getChatMessages("3002").getCount());
	}

	/** Long-presses list row n (row 0 is the header) as laid out. */
	static void longPressRow(Chat_MultipleWindows chat, int n) {
		ListView list = Chat_MultipleWindows.chatListView;
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 480, 4000);
		View row = list.getChildAt(n - list.getFirstVisiblePosition());
		list.getOnItemLongClickListener().onItemLongClick(list, row, n, n);
	}

	static void clickItem(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView items = dialog.getListView();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (items.getAdapter().getItem(i).toString().equals(text)) shadowOf(dialog).clickOnItem(i);
		}
		ShadowLooper.idleMainLooper();
	}

	/** What the system pickers hand back: a row per picked Uri path (MediaStore, Contacts). */
	public static class PickedProvider extends android.content.ContentProvider {
		static final java.util.Map<String, java.util.Map<String, String>> ROWS = new java.util.HashMap<>();
		static String type;

		@Override public boolean onCreate() { return true; }
		@Override public String getType(android.net.Uri uri) { return type; }
		@Override public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sort) {
			java.util.Map<String, String> row = ROWS.get(uri.getPath());
			String[] columns = projection != null ? projection : row.keySet().toArray(new String[0]);
			android.database.MatrixCursor cursor = new android.database.MatrixCursor(columns);
			Object[] values = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) values[i] = row.get(columns[i]);
			cursor.addRow(values);
			return cursor;
		}
		@Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
		@Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void serviceFormIsChosenFilledAndSent() throws Exception {
		db.insertContact("Alice", "3002", "", "hi", "1", "0");
		db.insertMessage("3002", "1000", "hello", "1", "1", "", "0");
		final Chat_MultipleWindows chat = openFromChatList("3002");
		chat.findViewById(R.id.emojicon_button).performClick();
		Hosts.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "Choose Form".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		clickItem("Complaint");
		Hosts.waitFor(() -> chat.formDialog != null && chat.formDialog.isShowing());
		assertTrue(chat.hiddenFormFields, chat.hiddenFormFields.contains("ABOUT:3002:"));

		Button send = null;
		for (int i = 0; i < chat.formContainer.getChildCount(); i++) {
			View field = chat.formContainer.getChildAt(i);
			if (field instanceof Button && !(field instanceof android.widget.CompoundButton)) send = (Button) field;
		}
		final Dialog form = chat.formDialog;
		// Every field must be filled before anything is sent.
		send.performClick();
		assertEquals("Dear Customer, all Fields are Required.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(form.isShowing());
		for (int i = 0; i < chat.formContainer.getChildCount(); i++) {
			if (chat.formContainer.getChildAt(i) instanceof EditText) ((EditText) chat.formContainer.getChildAt(i)).setText("late delivery");
		}
		send.performClick();
		Hosts.waitFor(() -> chat.formDialog != form && chat.formDialog.isShowing());
		String shown = "";
		for (int i = 0; i < chat.formContainer.getChildCount(); i++) {
			if (chat.formContainer.getChildAt(i) instanceof TextView) shown += ((TextView) chat.formContainer.getChildAt(i)).getText() + "|";
		}
		// The backend read the submission (form COMPLAINT known); this install's customer id has no account there.
		assertEquals("No account has this customer id. Please register first|OK|", shown);
	}
}

package com.quaroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The chat screen's own jobs that need no XMPP server: the app is started as a registered install
 * against the backend stand-in, then Chat is opened with the Intent the contact list builds
 * (TymeContactsItemClickListener: name, number, image).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {
	private Context context;
	private AppointmentsHelper db;

	@Before
	public void startApp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		Hosts.freshProcess();
		Hosts.useBackend(context);
		new AllMethods(context).saveCustomerID("1234567890");
		AppHost.start();
		db = new AppointmentsHelper(context);
		db.open();
	}

	private Chat open(String number, String name) {
		db.close();
		Intent intent = new Intent(context, Chat.class).putExtra("name", name).putExtra("number", number).putExtra("image", "");
		Chat chat = Robolectric.buildActivity(Chat.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		db.open();
		return chat;
	}

	/** The row view the list shows for an adapter position (the list has a header row first). */
	private static View row(Chat chat, int position) {
		return Chat.mAdapter.getView(position, null, Chat.messageList);
	}

	private static void tap(View view) {
		assertEquals(View.VISIBLE, view.getVisibility());
		view.performClick();
		ShadowLooper.idleMainLooper();
	}

	private static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void unknownNumberShowsAddAndBlockStrip() throws Exception {
		Chat chat = open("2050", "Stranger");
		assertEquals(View.VISIBLE, chat.addcontactlayout.getVisibility());
		tap(chat.addnumber);
		assertEquals("Add user", ShadowToast.getTextOfLatestToast());
		tap(chat.blocknumber);
		assertEquals("Block user", ShadowToast.getTextOfLatestToast());

		db.insertContact("Bob", "2002", "", "hi", "1", "0");
		assertEquals(View.GONE, open("2002", "Bob").addcontactlayout.getVisibility());
	}

	@Test
	public void avatarOpensProfileOfStoredContactOrGroupInfo() throws Exception {
		db.insertContact("Bob", "2002", "", "hi", "1", "0");
		Chat chat = open("2002", "Bob");
		tap(chat.avatarImageInOptions);
		Intent profile = nextStarted(chat);
		assertEquals(ProfileOther.class.getName(), profile.getComponent().getClassName());
		assertEquals("2002", profile.getStringExtra("number"));

		tap(open("2050", "Stranger").avatarImageInOptions);
		assertEquals("This profile cannot be viewed. Add the contact to phonebook", ShadowToast.getTextOfLatestToast());

		Chat group = open("chatroom1@conference.chat.example", "Room");
		tap(group.avatarImageInOptions);
		Intent info = nextStarted(group);
		assertEquals(GroupInfo.class.getName(), info.getComponent().getClassName());
		assertEquals("chatroom1@conference.chat.example", info.getStringExtra("groupnumber"));
		assertFalse(context.getSharedPreferences("userdata", 0).getBoolean("active", true));
	}

	@Test
	public void optionsMenuClearsChatBlocksAndAddsContact() throws Exception {
		db.insertContact("Bob", "2002", "", "hi", "1", "0");
		db.insertMessage("2002", "1000", "old message", "1", "1", "0", "1");
		Chat chat = open("2002", "Bob");
		assertEquals(1, Chat.mAdapter.getCount());
		shadowOf(chat).clickMenuItem(R.id.clearchat);
		assertEquals(0, Chat.mAdapter.getCount());
		assertEquals(0, db.getChatMessages("2002").getCount());

		shadowOf(chat).clickMenuItem(R.id.addcontact);
		Intent list = nextStarted(chat);
		assertEquals(TymeContactListView.class.getName(), list.getComponent().getClassName());
		assertTrue(list.getBooleanExtra("multiple", false));
		assertTrue(db.hasRecentChat("2002"));

		shadowOf(chat).clickMenuItem(R.id.block);
		assertTrue(db.isContactBlocked("2002"));
		assertTrue(chat.isFinishing());
	}

	@Test
	public void groupMenuOpensInfoAndAddMember() throws Exception {
		Chat chat = open("chatroom1@conference.chat.example", "Room");
		shadowOf(chat).clickMenuItem(R.id.information);
		assertEquals(GroupInfo.class.getName(), nextStarted(chat).getComponent().getClassName());
		shadowOf(chat).clickMenuItem(R.id.groupadd);
		Intent add = nextStarted(chat);
		assertEquals(AddGroupMembers.class.getName(), add.getComponent().getClassName());
		assertEquals("chatroom1@conference.chat.example", add.getStringExtra("groupnumber"));
		assertEquals("Room", add.getStringExtra("groupname"));
	}

	@Test
	public void longPressCopiesAndDeletesTheMessage() throws Exception {
		db.insertMessage("2002", "1000", "first", "1", "1", "0", "1");
		db.insertMessage("2002", "2000", "second message", "1", "1", "0", "1");
		Chat chat = open("2002", "Bob");
		ListView list = Chat.messageList;
		AdapterView.OnItemLongClickListener longClick = list.getOnItemLongClickListener();

		longClick.onItemLongClick(list, row(chat, 1), 2, 2);
		ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("second message\n", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		longClick.onItemLongClick(list, row(chat, 0), 1, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Cursor left = db.getChatMessages("2002");
		assertEquals(1, left.getCount());
		left.moveToFirst();
		assertEquals("second message", left.getString(2));
		assertEquals(1, Chat.mAdapter.getCount());
		assertEquals("second message", Chat.mAdapter.getComment(0).b);
	}

	@Test
	public void receivedAttachmentOpensAndDownloadRunsToItsRequest() throws Exception {
		String png = android.util.Base64.encodeToString(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, android.util.Base64.NO_WRAP);
		db.insertMessage("2002", "1000", "%%%File:From:2002@chat.example/Mobile:Name:pic.jpg:Uri:/sdcard/pic.jpg:filemime:image/jpeg:base64:"
				+ png + "%", "1", "1", "0", "1");
		Chat chat = open("2002", "Bob");
		OneComment file = Chat.mAdapter.getComment(0);
		assertEquals("base64image", file.d);
		assertEquals("pic.jpg", file.c);
		View row = row(chat, 0);

		tap(row.findViewById(R.id.thumbnail));
		Intent view = nextStarted(chat);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("image/*", view.getType());
		assertTrue(view.getData().getPath().endsWith("/Elma/pic.jpg"));

		// The download's base URL is hidden, so RetrieveFile fails on its request and says so.
		tap(row.findViewById(R.id.size));
		assertEquals(View.VISIBLE, row.findViewById(R.id.progressBar).getVisibility());
		Hosts.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("pic.jpg"));

		// Stop cancels the running download: after stop, start, stop, start only the last one ends.
		ShadowToast.reset();
		View size = row.findViewById(R.id.size);
		for (int tap = 0; tap < 4; tap++) size.performClick();
		Hosts.waitFor(() -> file.download.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void appointmentFormBubbleShowsFieldsAndOpensDatePicker() throws Exception {
		db.insertMessage("2002", "1000", "form:appointment:Ann:Lee:ID77:555123", "1", "1", "0", "1");
		Chat chat = open("2002", "Bob");
		View row = row(chat, 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.formLayout).getVisibility());
		assertEquals("Appointment", ((TextView) row.findViewById(R.id.form_title)).getText().toString());
		assertEquals("Ann", ((EditText) row.findViewById(R.id.name_input)).getText().toString());
		assertEquals("555123", ((EditText) row.findViewById(R.id.contact_input)).getText().toString());

		row.findViewById(R.id.nic_input).performClick();
		ShadowLooper.idleMainLooper();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertTrue(picker.isShowing());
		picker.updateDate(2030, 0, 15);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(((EditText) row.findViewById(R.id.nic_input)).getText().toString().contains("2030"));
	}

	@Test
	public void formsRequestRunsToItsHiddenUrlAndShowsTheError() throws Exception {
		Chat chat = open("2002", "Bob");
		tap(chat.attachbutton);
		tap(chat.forms);
		// Chat$GetForms posts to its hidden URL; the failure comes back as its "Alert" dialog.
		Hosts.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "Alert".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
	}

	@Test
	public void verticalFlingShowsAndHidesTheOptionsPanel() throws Exception {
		Chat chat = open("2002", "Bob");
		fling(chat, 100, 400);
		assertEquals(View.VISIBLE, chat.background.getVisibility());
		assertEquals(View.VISIBLE, chat.sentstatus.getVisibility());
		assertEquals(View.GONE, chat.forms.getVisibility());

		fling(chat, 400, 100);
		shadowOf(chat.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		chat.background.getAnimation().getTransformation(Long.MAX_VALUE / 2, new android.view.animation.Transformation());
		assertEquals(View.GONE, chat.sentstatus.getVisibility());
		assertEquals(View.VISIBLE, chat.forms.getVisibility());
		assertEquals(View.GONE, chat.background.getVisibility());
	}

	private static void fling(Chat chat, float fromY, float toY) {
		long t = android.os.SystemClock.uptimeMillis();
		View root = chat.chattitle;
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, toY, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void emojiPanelTypesAndDeletesAnEmoji() throws Exception {
		Chat chat = open("2002", "Bob");
		tap(chat.bigattachbtn);
		assertEquals(View.VISIBLE, chat.mediafooter.getVisibility());
		GridView grid = find(chat.barfooter, GridView.class);
		View first = grid.getAdapter().getView(0, null, grid);
		String emoji = ((TextView) first).getText().toString();
		grid.performItemClick(first, 0, 0);
		assertEquals(emoji, chat.messageInput.getText().toString());
		find(chat.barfooter, Button.class).performClick();
		assertEquals("", chat.messageInput.getText().toString());
	}

	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) return type.cast(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}
}

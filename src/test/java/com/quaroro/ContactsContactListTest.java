package com.quaroro;

import static com.quaroro.ContactsChatListTest.app;
import static com.quaroro.ContactsChatListTest.db;
import static com.quaroro.ContactsChatListTest.fling;
import static com.quaroro.ContactsChatListTest.hub;
import static com.quaroro.ContactsChatListTest.nextActivity;
import static com.quaroro.ContactsChatListTest.nextService;
import static com.quaroro.ContactsChatListTest.row;
import static com.quaroro.ContactsChatListTest.tapRow;
import static com.quaroro.ContactsChatListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The contact list, the plain picker, contact details and the profile picture. */
@RunWith(RobolectricTestRunner.class)
public class ContactsContactListTest {
	/** A 32x32 PNG. */
	static final String PICTURE = "iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAYAAABzenr0AAAAb0lEQVR42u3XyQkAIAxE0RRhdVZnp3rzIq5kGXACnv87SSJyOSmXunpiMbuoGeY1rALRij8htONXCKv4EcI6vkR4xaeIUIB3fED8DYiKdwQBBBAQDuBPCAHgPgCxkkEspRBrOcRhAnGaQRynHud5A0lWgZfLOIWaAAAAAElFTkSuQmCC";

	/** Posts one request to the backend stand-in, as another phone's app would. */
	static void post(String request) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + Hosts.backend().port() + "/k").openConnection();
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			String l = Base64.getEncoder().encodeToString(request.getBytes(StandardCharsets.UTF_8));
			out.write(("l=" + URLEncoder.encode(l, "UTF-8")).getBytes(StandardCharsets.UTF_8));
		}
		http.getInputStream().readAllBytes();
	}

	@Before
	public void contacts() throws Exception {
		Hosts.freshProcess();
		AppointmentsHelper db = db();
		db.insertContact("Bob", "4002", "NoImage", "here", "1", "0");
		db.insertContact("Carl", "4003", "NoImage", "away", "1", "1");
		db.insertContact("dan", "4004", "NoImage", "news", "2", "0");
		db.insertContact("Al", "4007", "NoImage", "new", "0", "0");
	}

	@Test
	public void contactListFromTheHubOpensAChat() throws Exception {
		Activity contacts = AppHost.tap(hub(), "#.TymeContactListView");
		ListView list = (ListView) contacts.findViewById(R.id.listviewcontact);
		assertEquals(4, list.getCount());
		assertEquals("DAN", text(list.getChildAt(0), R.id.name));
		assertEquals("Bob", text(list.getChildAt(1), R.id.name));
		assertEquals("Carl", text(list.getChildAt(2), R.id.name));
		assertEquals("BLOCKED!", text(list.getChildAt(2), R.id.status));
		assertEquals("here", text(list.getChildAt(1), R.id.status));

		tapRow(list, "4002");
		Intent chat = nextActivity();
		assertEquals(Chat_MultipleWindows.class.getName(), chat.getComponent().getClassName());
		assertEquals("Bob", chat.getStringExtra("name"));
		assertEquals("4002", chat.getStringExtra("number"));
		assertTrue(contacts.isFinishing());

		// Bob's row reused for DAN, of user code 2, keeps no picture of Bob's.
		View reused = list.getAdapter().getView(0, list.getChildAt(1), list);
		assertNull(((ImageView) reused.findViewById(R.id.img)).getDrawable());
	}

	@Test
	public void transferPickerFromTheHubListsOnlyAppUsers() throws Exception {
		Activity contacts = AppHost.tap(hub(), "QuickToMobile");
		assertEquals("transfer", contacts.getIntent().getStringExtra("fromwhere"));
		ListView list = (ListView) contacts.findViewById(R.id.listviewcontact);
		assertEquals(2, list.getCount());
		assertEquals("4002", text(list.getChildAt(0), R.id.number));
		assertEquals("4003", text(list.getChildAt(1), R.id.number));
	}

	@Test
	public void blockedRowOffersUnblockAndFlingLeftTexts() throws Exception {
		TymeContactListView contacts = Robolectric.buildActivity(TymeContactListView.class,
				new Intent(app(), TymeContactListView.class)).setup().get();
		tapRow(contacts.listView, "4003");
		assertNull(nextActivity());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Unblock user?", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(db().isContactBlocked("4003"));

		fling(contacts.listView, row(contacts.listView, "4002"), 300, 40);
		Intent sms = nextActivity();
		assertEquals("sms:4002", sms.getDataString());
	}

	@Test
	public void pickerFromTheHubOpensTheTappedContactAndFlingRightCalls() throws Exception {
		Activity picker = AppHost.tap(hub(), "#.TymeContacts");
		ListView list = ((ListActivity) picker).getListView();
		assertEquals(4, list.getCount());
		tapRow(list, "4002");
		Intent chat = nextActivity();
		assertEquals(Chat.class.getName(), chat.getComponent().getClassName());
		assertEquals("Bob", chat.getStringExtra("name"));
		assertEquals("4002", chat.getStringExtra("number"));
		assertEquals("NoImage", chat.getStringExtra("image"));

		fling(list, row(list, "4003"), 40, 300);
		assertNotNull(nextService(CallService.class));
		// The release also counts as a tap on the row, which opens the chat after the call.
		assertEquals("4003", nextActivity().getStringExtra("number"));
		assertEquals("tel:+4003", nextActivity().getDataString());
	}

	@Test
	public void detailsFromTheHubHaveNoContactAndThePhotoCloses() throws Exception {
		Activity details = AppHost.tap(hub(), "#.ContactDetails");
		assertTrue(details instanceof ContactDetails);
		assertEquals("", text(details.getWindow().getDecorView(), R.id.stat_detail_name));
		assertEquals("", text(details.getWindow().getDecorView(), R.id.stat_detail_number));
		details.findViewById(R.id.contacdetail_image).performClick();
		assertTrue(details.isFinishing());
	}

	@Test
	public void detailsOfAContactOpenItsProfilePictureFromTheServer() throws Exception {
		post("CREATE:4020:MOBILENUMBER:4020:FIRSTNAME:Eve:PIN:1234");
		post("UPDATEACCOUNT:4020:PROFILE:" + PICTURE);
		db().insertContact("Eve", "4020", "", "at work", "1", "0");
		// A long press on the contact's row in the contact list opens its details.
		Activity contacts = AppHost.tap(hub(), "#.TymeContactListView");
		ListView list = (ListView) contacts.findViewById(R.id.listviewcontact);
		android.view.View eve = row(list, "4020");
		int position = list.getPositionForView(eve);
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, eve, position, position));
		Activity details = AppHost.open(nextActivity());
		assertEquals("Eve", text(details.getWindow().getDecorView(), R.id.stat_detail_name));
		assertEquals("4020", text(details.getWindow().getDecorView(), R.id.stat_detail_number));
		assertEquals("at work", text(details.getWindow().getDecorView(), R.id.textStatusB));
		details.findViewById(R.id.stat_detail_name).performClick();
		Intent open = nextActivity();
		assertEquals("4020", open.getStringExtra("number"));

		final ContactProfile profile = (ContactProfile) AppHost.open(open);
		final ImageView photo = (ImageView) profile.findViewById(R.id.contacdetail_image);
		Hosts.waitFor(() -> profile.progressBar.getVisibility() == android.view.View.INVISIBLE);
		assertTrue(shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.defaultuser);
		assertEquals(32, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void profileOfANumberTheServerDoesNotKnowOnlyStopsTheProgress() throws Exception {
		hub();
		// As GroupContactProfileListener opens it for a group.
		final ContactProfile profile = (ContactProfile) AppHost.open(new Intent(app(), ContactProfile.class)
				.putExtra("for", "group").putExtra("number", "contactsroom@conference.chat.example"));
		Hosts.waitFor(() -> profile.progressBar.getVisibility() == android.view.View.INVISIBLE);
		ImageView photo = (ImageView) profile.findViewById(R.id.contacdetail_image);
		assertEquals(R.drawable.defaultuser, shadowOf(photo.getDrawable()).getCreatedFromResId());
	}
}

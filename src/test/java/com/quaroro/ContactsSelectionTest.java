package com.quaroro;

import static com.quaroro.ContactsChatListTest.app;
import static com.quaroro.ContactsChatListTest.db;
import static com.quaroro.ContactsChatListTest.hub;
import static com.quaroro.ContactsChatListTest.nextActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;

/** Online notification choice, hashtag subscription, invites, adding to the phonebook, contact sync. */
@RunWith(RobolectricTestRunner.class)
public class ContactsSelectionTest {

	/** The phone's contacts provider, which Robolectric lacks: raw contacts with a name and a number. */
	public static class Phonebook extends ContentProvider {
		final Map<Long, String[]> people = new LinkedHashMap<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			long id;
			if (uri.getPathSegments().get(0).equals("raw_contacts")) {
				id = people.size() + 1;
				people.put(id, new String[] { "", "" });
			} else {
				id = values.getAsLong(ContactsContract.Data.RAW_CONTACT_ID);
				boolean name = ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
						.equals(values.getAsString(ContactsContract.Data.MIMETYPE));
				people.get(id)[name ? 0 : 1] = values.getAsString(ContactsContract.Data.DATA1);
			}
			getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
			return ContentUris.withAppendedId(uri, id);
		}

		/** Phone rows (display_name, number) and PhoneLookup by number. */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			String wanted = uri.getPathSegments().get(0).equals("phone_lookup") ? uri.getLastPathSegment() : null;
			MatrixCursor rows = new MatrixCursor(projection);
			for (Map.Entry<Long, String[]> person : people.entrySet()) {
				String number = person.getValue()[1];
				if (number.equals("") || wanted != null && !number.equals(wanted)) continue;
				Object[] row = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					row[i] = projection[i].equals("_id") ? person.getKey()
							: projection[i].equals("display_name") ? person.getValue()[0] : number;
				}
				rows.addRow(row);
			}
			return rows;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	Phonebook phonebook;

	@Before
	public void phone() throws Exception {
		Hosts.freshProcess();
		services.clear();
		phonebook = Robolectric.setupContentProvider(Phonebook.class, ContactsContract.AUTHORITY);
		db();
	}

	static void addToPhonebook(String name, String number) {
		Intent add = new Intent(app(), ContactAdd.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.putExtra("number", number).putExtra("name", name); // as ChatContactAddListener builds it
		Activity screen = Robolectric.buildActivity(ContactAdd.class, add).setup().get();
		screen.findViewById(R.id.save).performClick();
		ShadowLooper.idleMainLooper();
	}

	static final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
	static int startId;

	/** Runs the contacts services the app asked for (the XMPP one is not this area's), returning their names. */
	static List<String> runServices() {
		List<String> started = new ArrayList<>();
		Intent intent;
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			started.add(name.substring(name.lastIndexOf('.') + 1));
			if (name.endsWith("ReconnectService")) continue;
			// As on a device, a service that is started again gets the intent in its running instance
			// (an IntentService then handles its intents one after another).
			ServiceController<? extends Service> service = services.get(name);
			try {
				if (service == null) services.put(name, service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class)).create());
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			service.withIntent(intent).startCommand(0, ++startId);
		}
		return started;
	}

	static int phoneContacts() throws Exception {
		Cursor rows = db().getPhoneContacts();
		int count = rows.getCount();
		rows.close();
		return count;
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static void check(ListView list, int position) {
		((CheckBox) list.getChildAt(position).findViewById(R.id.checkBoxsubscribe)).performClick();
	}

	@Test
	public void addingAContactSavesItToThePhonebookOnce() throws Exception {
		addToPhonebook("Zed", "4010");
		assertEquals("Contact Saved", shadowOf(dialog()).getMessage());
		assertEquals("Zed", phonebook.people.get(1L)[0]);
		assertEquals("4010", phonebook.people.get(1L)[1]);

		addToPhonebook("Zed", "4010");
		assertEquals("Number already exists in your phonebook!", shadowOf(dialog()).getMessage());
		assertEquals(1, phonebook.people.size());
	}

	@Test
	public void onlineNotificationFromTheChatListSavesTheTickedContacts() throws Exception {
		AppointmentsHelper db = db();
		db.insertContact("Bob", "4002", "NoImage", "here", "1", "0");
		db.insertContact("Carl", "4003", "NoImage", "away", "1", "0");
		Activity chats = AppHost.tap(hub(), "#.ChatContacts");
		shadowOf(chats).clickMenuItem(R.id.menu_check_online);
		Activity choose = AppHost.open(nextActivity());
		ListView list = (ListView) choose.findViewById(R.id.listView);
		((CheckBox) list.getChildAt(1).findViewById(R.id.checkfornotification)).performClick();
		choose.findViewById(R.id.actionButton).performClick();
		ShadowLooper.idleMainLooper();

		Cursor subscribed = db().getSubscribedContacts();
		assertEquals(1, subscribed.getCount());
		subscribed.moveToFirst();
		assertEquals("4003", subscribed.getString(2));
		assertEquals("updatenumbers", shadowOf(app()).getBroadcastIntents().get(0).getAction());
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(choose.isFinishing());
	}

	@Test
	public void onlineNotificationKeepsSubscriptionsOfRowsNeverShownAndDropsUnticked() throws Exception {
		AppointmentsHelper db = db();
		for (int i = 10; i < 40; i++) db.insertContact("P" + i, "40" + i, "NoImage", "", "1", "0");
		db.markContactSubscribed("4010");
		db.markContactSubscribed("4039");
		OnlineCheck choose = Robolectric.buildActivity(OnlineCheck.class, new Intent(app(), OnlineCheck.class)).setup().get();
		assertTrue(choose.listView.getLastVisiblePosition() < 29);
		CheckBox first = (CheckBox) choose.listView.getChildAt(0).findViewById(R.id.checkfornotification);
		assertTrue(first.isChecked());
		first.performClick();
		choose.actionButton.performClick();
		Cursor subscribed = db().getSubscribedContacts();
		assertEquals(1, subscribed.getCount());
		subscribed.moveToFirst();
		assertEquals("4039", subscribed.getString(2));
	}

	@Test
	public void subscribeFromTheHubSavesTheTickedHashtagsAndStartsTheSync() throws Exception {
		final Activity subscribe = AppHost.tap(hub(), "#.Subscribe");
		final ListView list = (ListView) subscribe.findViewById(R.id.aListView1);
		Hosts.waitFor(() -> list.getChildCount() == 2);
		assertEquals("News", ((Spinner) subscribe.findViewById(R.id.SubscribeCategorySpinner)).getSelectedItem());
		assertEquals("#business", ((SubscribeListItemData) list.getItemAtPosition(1)).getNumber());
		runServices();
		check(list, 1);
		subscribe.findViewById(R.id.xsubmitButton).performClick();
		Hosts.waitFor(() -> dialog() != null && "You now follow 1 hashtag in News".equals(shadowOf(dialog()).getMessage()));
		assertTrue(runServices().contains("AutoCheckContacts"));
	}

	@Test
	public void anotherCategoryListsItsHashtagsAndSavedOnesComeBackTicked() throws Exception {
		hub();
		new AllMethods(app()).saveCustomerID("4031"); // subscriptions of its own on the shared backend
		Subscribe subscribe = Robolectric.buildActivity(Subscribe.class, new Intent(app(), Subscribe.class)).setup().get();
		final ListView list = (ListView) subscribe.findViewById(R.id.aListView1);
		Hosts.waitFor(() -> list.getChildCount() == 2);
		check(list, 0);
		subscribe.findViewById(R.id.xsubmitButton).performClick();
		Hosts.waitFor(() -> dialog() != null && shadowOf(dialog()).getMessage().toString().startsWith("You now follow"));

		subscribe.categorySpinner.setSelection(1);
		Hosts.waitFor(() -> list.getCount() == 2 && "#football".equals(((SubscribeListItemData) list.getItemAtPosition(0)).getNumber()));
		subscribe.categorySpinner.setSelection(0);
		Hosts.waitFor(() -> "#localnews".equals(((SubscribeListItemData) list.getItemAtPosition(0)).getNumber()) && list.getChildCount() == 2);
		assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.checkBoxsubscribe)).isChecked());
		assertFalse(((CheckBox) list.getChildAt(1).findViewById(R.id.checkBoxsubscribe)).isChecked());
	}

	@Test
	public void inviteFromTheChatListTextsTheTickedPhoneContactsWhoAreNotUsers() throws Exception {
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("ke");
		db().insertContact("Bob", "254700004002", "NoImage", "here", "1", "0");
		addToPhonebook("Bob", "0700004002");
		addToPhonebook("Zed", "0700004010");
		addToPhonebook("Amy", "+254700004011");
		Activity hub = hub();
		assertTrue(runServices().contains("ContactService"));
		Hosts.waitFor(() -> phoneContacts() == 3);

		Activity chats = AppHost.tap(hub, "#.ChatContacts");
		shadowOf(chats).clickMenuItem(R.id.daawa);
		InvitePeople invite = (InvitePeople) AppHost.open(nextActivity());
		ListView list = invite.contactList;
		assertEquals(2, list.getCount());
		assertEquals("Amy", ((SubscribeListItemData) list.getItemAtPosition(0)).getName());

		// A search, a tick, and the search cleared: the tick stays with Zed.
		ContactsChatListTest.search(invite, "ze");
		((CheckBox) list.getChildAt(0).findViewById(R.id.checkBox1)).performClick();
		ContactsChatListTest.search(invite, "");
		assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.checkBox1)).isChecked());
		assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.checkBox1)).isChecked());

		invite.inviteButton.performClick();
		assertEquals("Send 1 invite via sms?", shadowOf(dialog()).getMessage());
		final ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		sms.clearLastSentTextMessageParams(); // the SMS manager can outlive a test: start from none sent
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Hosts.waitFor(() -> sms.getLastSentTextMessageParams() != null);
		assertEquals("0700004010", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertTrue(sms.getLastSentTextMessageParams().getText().endsWith("details?id=com.quaroro"));
	}

	@Test
	public void aPhonebookChangeStartsTheSyncWhichStopsAtItsHiddenServer() throws Exception {
		hub();
		runServices();
		new AllMethods(app()).saveCustomerID("4032"); // marks this test's error logs on the shared backend
		addToPhonebook("Zed", "0700004010");
		List<String> started = runServices();
		assertTrue(started.toString(), started.contains("AutoCheckContacts") && started.contains("LoadContactService"));
		Hosts.waitFor(() -> phoneContacts() == 1);
		// Both requests go to a URL the code hides: each reports its failure through the app's error log.
		Hosts.waitFor(() -> logs("4032/").toString().contains("CheckNumbersTask.checkNumbers") && logs("4032/").toString().contains("ContactCheckTask.doInBackground"));
		assertTrue(logs("4032/").get(0).contains("Target host is null"));
	}

	static List<String> logs(String prefix) {
		List<String> mine = new ArrayList<>();
		for (String log : Hosts.backend().errorLogs()) {
			if (log.startsWith(prefix)) mine.add(log);
		}
		return mine;
	}
}

package com.quaroro;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;

/**
 * Lists one row per stored conversation, built from AppointmentsHelper, sorted by
 * ContactMessageCountComparator, with per-row presence indicators, avatars and a quick-action
 * popup.
 */
public class ChatContacts extends SherlockActivity {
	ListView listView;
	ArrayList contactList;
	String presenceStatus, userNumber, userName, userStatus, imagePath, pictureData, userType, userEmail;
	ContactGestureTouchListener touchListener;
	QuickAction mQuickAction;
	AppointmentsHelper dbHelper;
	ChatContacts$TymeContactListViewAdapter adapter;
	final ScheduledExecutorService scheduler = Executors
			.newSingleThreadScheduledExecutor();
	public static String prefsName = "userdata";

	public SharedPreferences prefs;

	int firstVisibleIndex = 0;
	int scrollY = 0;
	int itemHeight = 100;
	int scrollCount = 0, contactCount;
	public static int unreadCount = 0;
	boolean multipleMode = false;
	int selectedIndex = 0;
	String fromWhere = "";
	int pendingCount = 0;

	Bitmap placeholderBitmap;
	Animation animation;
	SQLiteDatabase database = null;
	LinearLayout emptyLayout;
	RelativeLayout topLayout, middleLayout;
	RelativeLayout bottomLayout;
	int notificationId = 0;
	
	public static void CancelNotification(Context ctx, int id)
	 {
	    // Removes the notification posted under this id, if it is still showing.
	    String ns = Context.NOTIFICATION_SERVICE;
	    NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);
	    nMgr.cancel(id);
	 }

	/**
	 * Helper function to calculate the inSampleSize for contact images
	 * 
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return inSampleSize for the given image
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// Stays 1 unless the image is larger than the request in at least one dimension.
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			// Calculate the largest inSampleSize value that is a power of 2 and
			// keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				// Doubling stops once either half-size would reach the request, so both decoded
				// sides stay at least the requested size. Example: 1000x800 requested at 100x100
				// gives halves 500x400, then 2, 4, then 125/4 fails, so the result is 4 and the
				// decode is 250x200.
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * Decodes a base64 encoded image, sampled down towards the requested size
	 */
	public static Bitmap decodeSampledBitmapFromString(Resources res,
			String data, int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode only fills outWidth and outHeight and returns no bitmap;
		// calculateInSampleSize needs those sizes.
		options.inJustDecodeBounds = true;
		byte[] decodedString = Base64Utility.decode(data, 0);
		// Read only the bounds first
		BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length,
				options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		// Must be cleared before the second decode, or it would also return no pixels.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(decodedString, 0,
				decodedString.length, options);
	}

	// Helper for retreiving the background thread for a given ImageView
	static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {

		// Returns null for a null view or any drawable that is not an AsyncDrawable, meaning no
		// load is attached.
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getTask();
			}
		}
		return null;
	}

	public void Unblockuser(String number) {
		// Nothing is sent, and no error is raised, unless TymeApp.connection.isConnected() is true.
		if (TymeApp.connection.isConnected()) {
			RosterPacket rpack = new RosterPacket();
			rpack.setType(IQ.Type.SET);
			RosterPacket.Item item = new RosterPacket.Item(number
					+ "@chat.example", null);
			item.setItemType(RosterPacket.ItemType.none);
			rpack.addRosterItem(item);
			TymeApp.connection.sendPacket(rpack);
		}
	}

	void scheduleRefresh() {
		final Runnable refreshCounter = new ResetCounterRunnable(this);
		// Runs ResetCounterRunnable once, one second later; the single-thread scheduler runs
		// queued refreshes one after another, never in parallel.
		scheduler.schedule(refreshCounter, 1, TimeUnit.SECONDS);
	}

	/**
	 * Rebuilds contactList and the adapter from scratch on every call, opening and closing
	 * dbHelper itself.
	 */
	public void createViewFromList() {

		listView = (ListView) findViewById(com.quaroro.R.id.contactslist);
		contactList = new ArrayList();
		dbHelper.open();
		Cursor cursor = dbHelper.getChatContactNumbers();
		
		// run query
		String name = null, message = null, image = null, status = null, type;
		// Stays 0 when there are no conversations.
		contactCount = 0;
			
		if (cursor.getCount() > 0) {
			contactCount = cursor.getCount();
			if (cursor.moveToFirst()) {
				do {

					String phone = cursor.getString(0);

					Cursor dbCursor = dbHelper.getLatestMessage(phone);

					if (dbCursor.moveToFirst()) {
						do {
							// Only the last row survives this loop, so message ends up as the text
							// in column 3 of the final row.
							message = dbCursor.getString(3);
					
						} while (dbCursor.moveToNext());
					}
					dbCursor.close();
					Cursor dataCursor = dbHelper.getContactRow(phone);

					// A phone with no contact row shows the phone as its name, with "NoImage",
					// type "1" and status "0". With several rows, the last one wins.
					if (!dataCursor.moveToFirst()) {
						name = phone;
						image = "NoImage";
						type = "1";
						status = "0";
					} else {
						do {
							name = dataCursor.getString(1);
							image = dataCursor.getString(3);
							type = dataCursor.getString(5);
							status = dataCursor.getString(6);
						} while (dataCursor.moveToNext());
					}
					dataCursor.close();
					int incomingCount = 0;
					Cursor inboxCursor = dbHelper.getUnreadMessagesByContact(phone);
					
						incomingCount = inboxCursor.getCount();
						inboxCursor.close();
					// A text starting with "%" is shown as "New File" instead of its content.
					if (message.startsWith("%")) {
						message = "New File";
					}

					// Texts over 35 characters keep the first 34 plus "...". A 40-character
					// message becomes 37 characters; one of exactly 35 is kept whole.
					message = message.length() > 35 ? message.substring(0, 34)
							+ "..." : message;
					if(multipleMode)
					{
						// In multiple mode, groups are left out of the list.
						Cursor groupCursor = dbHelper.getTymeUserThreeContact(phone);
						if(groupCursor.getCount() == 0)
							contactList.add(new TymeContactListItemData(message, name, phone, image, status, type, incomingCount + "", ""));
						groupCursor.close();
					}
					else
						contactList.add(new TymeContactListItemData(message, name, phone, image, status, type, incomingCount + "", ""));
					// Subscribe to the presence of the contact
					try {
						if (TymeApp.connection.isConnected()) {
							Presence presence = new Presence(Presence.Type.subscribe);
							presence.setTo(phone
									+ "@chat.example");
							TymeApp.connection.sendPacket(presence);

						}
					} catch (Exception e) {

					}
				} while (cursor.moveToNext());
			}

		}
		cursor.close();
		dbHelper.close();
		try
		{
			// If sorting throws, the list keeps cursor order.
			Collections.sort(contactList, new ContactMessageCountComparator(this));
		}
		catch (Exception e)
		{
			// DO nothing
		}

		adapter = new ChatContacts$TymeContactListViewAdapter(
				this, this, contactList);

		listView.setAdapter(adapter);
		
		listView.invalidate();
		// Kick off the online status thread
		new Thread(new OnlineStatusRunnable(this)).start();

		// Update view when scrolled
		listView.setOnScrollListener(new ContactsScrollListener(this));

		// Setup the action items
		ActionItem nextItem = new ActionItem(1, "", getResources().getDrawable(
				R.drawable.blank_drawable_menu));
		new ActionItem(2, "", getResources().getDrawable(
				R.drawable.eel_rounded_backup));
		ActionItem blockItem = new ActionItem(3, "", getResources().getDrawable(
				R.drawable.ic_menu_delete));
		ActionItem lastItem = new ActionItem(4, "", getResources().getDrawable(
				R.drawable.ic_dashboard_black_16dp));
		ActionItem bangleItem = new ActionItem(5, "", getResources().getDrawable(
				R.drawable.ic_action_cancel));

		// Setup quick action
		mQuickAction = new QuickAction(this);

		// Add the items
		mQuickAction.addActionItem(nextItem);
		mQuickAction.addActionItem(blockItem);
		mQuickAction.addActionItem(lastItem);
		mQuickAction.addActionItem(bangleItem);

		mQuickAction
				.setOnActionItemClickListener(new ContactActionItemClickListener(
						this));

		mQuickAction
				.setOnDismissListener(new PopupDismissListener(this));

		touchListener = new ContactGestureTouchListener(this, ChatContacts.this);
		listView.setOnTouchListener(touchListener);

		listView.setFastScrollEnabled(true);

		listView.setOnItemClickListener(new ContactItemClickListener(this));


	}

	/**
	 * checks the server for online contacts
	 */
	
	public void getOnline() {
		// Only rows currently laid out are updated; an exception on any row logs and skips the
		// rows after it.
		try {
			Roster roster = TymeApp.connection.getRoster();
			int count = listView.getChildCount();
			for (int i = 0; i < count; i++) {
				View v = (View) listView.getChildAt(i);
				TextView nameView = (TextView) v
						.findViewById(com.quaroro.R.id.number);
				TextView statusView = (TextView) v
						.findViewById(com.quaroro.R.id.status);
				// The text read from R.id.number, with "@chat.example" appended, is the key looked
				// up in the roster.
				String name = nameView.getText().toString();
				String status = statusView.getText().toString();

				ImageView availableIndicator = (ImageView) v
						.findViewById(com.quaroro.R.id.mpresence);
				if (TymeApp.connection.isConnected()) {
					Presence available = roster.getPresence(name
							+ "@chat.example");
					if (available.getType() == Presence.Type.available) {
						presenceStatus = "Online";
						
						// A blocked contact shows red even while available.
						if (status.equals("BLOCKED!")) {
							availableIndicator
									.setImageResource(R.drawable.ic_indicator_gmail_drawable_red);
						} else {
							availableIndicator
									.setImageResource(R.drawable.ic_indicator_gmail_drawable_green);
						}

					} else {
						// presenceStatus ends up holding the state of the last visible row only.
						presenceStatus = "Offline";
						availableIndicator
								.setImageResource(R.drawable.ic_indicator_gmail_drawable_red);
					}
				} else {
					presenceStatus = "Not Connected to Server";
					availableIndicator
							.setImageResource(R.drawable.ic_indicator_gmail_drawable_red);
				}
			}
		} catch (Exception e) {
			Log.d("PresenceException", "" + e);
		}
	}

	public void loadBitmap(String number, ImageView imageView) {

		// Starts a task only when the view has no load for this same key. The AsyncDrawable shows
		// the placeholder and ties the view to its task, so a recycled row can find and cancel it
		// later.
		if (cancelPreviousLoad(number, imageView)) {
			final BitmapWorkerTask task = new BitmapWorkerTask(this, imageView);
			final AsyncDrawable asyncDrawable = new AsyncDrawable(
					getResources(), placeholderBitmap, task);
			imageView.setImageDrawable(asyncDrawable);
			
			task.execute(new String[] { number });
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.quaroro.R.layout.tymecontacts);
		Elma.chatsOpen = true;

		// Set up the linear layout
		emptyLayout = (LinearLayout) findViewById(com.quaroro.R.id.emptyLayout);

		multipleMode = getIntent().getBooleanExtra("multiple", false);
		// Setup the variable to hold the the dummy bitmap
		placeholderBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_account_circle_white_48dp);

		// See if we can find the a good item height for the listView
		try {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			// 50dp in pixels, e.g. density 2.0 gives 100. If the metrics fail, the default of 100
			// stays.
			int scalePixels = (int) Math.ceil(50 * displayMetrics.density);
			itemHeight = scalePixels;
		} catch (Exception e) {

		}

		// Create the database helper
		dbHelper = new AppointmentsHelper(getApplicationContext());

		// Register notification broadcast receiver
		this.registerReceiver(notificationReceiver,
				new IntentFilter("newnoti"));

		// DID THE USER CLICK ON A CONTACT OR ON THE NOTIFICATION?
		fromWhere = getIntent().getStringExtra("fromwhere");

		// enable the ActionBar home button
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		
		SharedPreferences prefs1 = getSharedPreferences("myColors",
				MODE_PRIVATE);

		// 0 means no saved action bar background; any other value is used as a drawable resource
		// id.
		int id = prefs1.getInt("COLOR", 0);
		
		if (id != 0) {
			
			
			// Handling the title bar giving it some serifs
			try
			{
				int actionBarTitleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
				// When the platform has no "action_bar_title" id (0), the app's own
				// action_bar_title id is used instead.
				TextView actionBarTitleView = (TextView)findViewById(actionBarTitleId == 0 ? com.quaroro.R.id.action_bar_title : actionBarTitleId);
				actionBarTitleView.setTextColor(0xffffffff);
				actionBarTitleView.setTypeface(Typeface.SERIF, Typeface.BOLD);
			}
			catch(Exception e)
			{
				// DO Nothing
			}
			// Apply the saved action bar background, reset it if it can't be loaded
			
			try
			{
				Drawable drawable = getResources().getDrawable(id);

				getSupportActionBar().setBackgroundDrawable(
						drawable.mutate());
			}
			catch(Exception e)
			{
				
			    // A stored id that fails to load is reset to 0, so later launches skip it.
			    SharedPreferences.Editor edt = prefs1.edit();
			    edt.putInt("COLOR", 0);
			    edt.commit();
			    
			}
						

		}

		try {
			prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
			// retreive the imagepath, userstatus, and picture for the user
			imagePath = prefs.getString("imagepath", null);
			pictureData = prefs.getString("picture", null);
			userStatus = prefs.getString("status", null);

			// mark the chat list as open
			SharedPreferences.Editor editor = prefs.edit();
			// Only set to true here; nothing in this class sets it back.
			editor.putBoolean("InTymeContacts", true);
			editor.commit();
			Log.d("ALREADY", "onCreate Called true");

		} catch (Exception e) {
			// DO nothing
		}

		setTitle(getResources().getString(com.quaroro.R.string.app_name)
				+ " Chats");
		setTitleColor(getResources().getColor(com.quaroro.R.color.White));

		// "NoImage" is the marker for no stored picture.
		if (pictureData != null && !pictureData.equals("NoImage")) {
			byte[] decodedString = Base64Utility.decode(pictureData, 0);
			Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0,
					decodedString.length);

			Resources resources = getResources();
			BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);

			getSupportActionBar().setIcon(drawable);

		}

		
		dbHelper.open();
		Cursor cursor = dbHelper.getChatContactNumbers();

		// With no conversations, the list and adapter are never built and only the empty layout is
		// shown.
		if (cursor.getCount() > 0) {
			// Now fill up the view
			createViewFromList();

			// clean up the cursor and database
			cursor.close();
			dbHelper.close();
		} else {
			cursor.close();
			dbHelper.close();
			// display no chats window
			emptyLayout.setVisibility(View.VISIBLE);
		}

	}

	@SuppressLint("NewApi")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Place an action bar item for searching.
		SearchManager manager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		SearchView search = new SearchView(getSupportActionBar()
				.getThemedContext());
		if (search != null) {
			search.setSearchableInfo(manager
					.getSearchableInfo(getComponentName()));
			search.setIconifiedByDefault(false);
		}

		search.setOnQueryTextListener(new ContactSearchQueryListener(this));

		menu.add("Search").setIcon(R.drawable.ic_action_search)
				.setActionView(search)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM
						| MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		menu.add(0, com.quaroro.R.id.viewtyme, 0, "Chat Contacts").setIcon(R.drawable.ic_action)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		menu.add(0, com.quaroro.R.id.menu_check_online, 0 , "Online Notification")
				.setIcon(R.drawable.ic_dashboard_black_16dp);
		
		menu.add(0, com.quaroro.R.id.opengroups, 0 , "Group chat")
		.setIcon(R.drawable.ic_perm_group_social_info_black);
		
		// The extra menu entries exist only in "BEETLE" mode.
		if (Elma.appMode.equals("BEETLE")) {

			menu.add(0, com.quaroro.R.id.settings, 0 , "Settings")
			.setIcon(R.drawable.ic_settings_white_24dp);
			menu.add(0, com.quaroro.R.id.profile, 0, "Set Profile Image").setIcon(
					R.drawable.ic_dashboard_black_16dp);

			menu.add(0, com.quaroro.R.id.mycomments, 0, "View Profile Comments").setIcon(
					R.drawable.ic_dashboard_black_16dp);

			menu.add(0, com.quaroro.R.id.daawa, 0, "Invite Friends").setIcon(
					R.drawable.ic_collections);

			
			menu.add(0, com.quaroro.R.id.beetle, 0 , "Financials").setIcon(R.drawable.ic_attach_money_black_24dp);

		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(notificationReceiver);
		scheduler.shutdownNow();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
				finish();
		}
		if (item.getItemId() == com.quaroro.R.id.menu_check_online) {

			Intent i = new Intent(ChatContacts.this, OnlineCheck.class);
			startActivity(i);

		} else if(item.getItemId() == com.quaroro.R.id.opengroups) {
		Intent i = new Intent(ChatContacts.this, NewGroup.class);
		startActivity(i);
		finish();
		}
		else if(item.getItemId() == com.quaroro.R.id.viewtyme) {
			startActivity(new Intent(ChatContacts.this, TymeContactListView.class));
			finish();
		}
		else if (item.getItemId() == com.quaroro.R.id.profile) {

			Intent i = new Intent(ChatContacts.this, Profile.class);
			startActivity(i);

		} else if (item.getItemId() == com.quaroro.R.id.mycomments) {

			Intent i = new Intent(ChatContacts.this, ProfileOther.class)
					.putExtra("number", new AllMethods(ChatContacts.this)
							.getMyMobile());
			startActivity(i);

		}
		else if (item.getItemId() == com.quaroro.R.id.daawa) {
			Intent i = new Intent(ChatContacts.this, InvitePeople.class);
			startActivity(i);

		} else if (item.getItemId() == com.quaroro.R.id.settings) {

			startActivity(new Intent(ChatContacts.this, Notifications.class));

		} else if (item.getItemId() == com.quaroro.R.id.beetle) {

			// Clears the open flag set in onCreate before Elma takes over.
			startActivity(new Intent(this, Elma.class).putExtra("beetle", "gg"));
			Elma.chatsOpen = false;

		}

		// Always returns false, even for items handled above.
		return false;
	}
	
	/**
	 * Returns false only when the view's current task already loads the same key; a task for
	 * another key is cancelled first.
	 */
	public static boolean cancelPreviousLoad(String number, ImageView imageView) {
		final BitmapWorkerTask task = getBitmapWorkerTask(imageView);
	    if (task != null) {
	        final String name = task.number;
	        // If bitmapData is not yet set or it differs from the new data
	        if (name.equals("") || !name.equals(number)) {
	            // Cancel previous task
	            task.cancel(true);
	        } else {
	            // The same work is already in progress
	            return false;
	        }
	    }
	    // No task associated with the ImageView, or an existing task was
	    // cancelled
	    return true;
	    }

	/**
	 * Created with the activity; it only receives broadcasts between onCreate and onDestroy.
	 */
	private final BroadcastReceiver notificationReceiver = new ContactsNotificationReceiver(this);
}

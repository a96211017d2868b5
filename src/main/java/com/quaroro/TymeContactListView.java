/*
 * Activity that lists chat contacts from the local database, shows each contact's online state
 * from the Smack XMPP roster, and lets the user search, open and act on contacts.
 * createViewFromList reads the contacts cursor into TymeContactListItemData rows, sorts them,
 * binds them through the adapter, and wires the scroll, touch, click and quick-action listeners.
 * onCreate calls it only when the contacts table has rows. onPause saves the unread-message count
 * and clears the InTymeContacts preference flag; onResume sets the flag again and rebuilds the
 * list when the count differs from savedCount. Avatars load through loadBitmap, which ties each
 * ImageView to its load task so recycled rows can cancel stale loads.
 */
package com.quaroro;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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

public class TymeContactListView extends SherlockActivity {

	// Naming of preferences
	public static String prefsName = "userdata";
	/**
	 * Static count that onResume compares with lastCursorCount to decide whether to rebuild the
	 * list.
	 */
	public static int savedCount = 0;
	int contactCount;
	int pendingCount = 0;
	int lastCursorCount = 0;
	/**
	 * Avatar size in pixels; onCreate replaces the 100 default with 50dp scaled by the screen
	 * density.
	 */
	int avatarSize = 100;
	/**
	 * Counts rebuilds triggered from onResume; when it reaches 2, createViewFromList restarts the
	 * whole activity and resets it to 0.
	 */
	int reloadCount = 0;
	
	/**
	 * Set from the "multiple" intent extra; when true, contacts with a recent chat or a number
	 * containing "conference" are left out of the list.
	 */
	boolean multipleMode = false;
	
	/**
	 * Transparent image shown in an avatar view while its load task runs.
	 */
	Bitmap placeholderBitmap;
	int pendingFlag = 0;
	
    /**
     * Sends a roster SET packet with one item for the user's chat address and item type none;
     * nothing is sent while the connection is down.
     */
    public void Unblockuser(String user)
    {
    	if (TymeApp.connection.isConnected())
        { RosterPacket cp = new RosterPacket(); 
        cp.setType(IQ.Type.SET);
        RosterPacket.Item i = new RosterPacket.Item(user + "@chat.example", null); 
        i.setItemType(RosterPacket.ItemType.none); 
        cp.addRosterItem(i); 
        TymeApp.connection.sendPacket(cp);}
    	
    }
	
    /**
     * Taken from the "fromwhere" intent extra and may be null; "transfer" selects a different
     * contact query.
     */
    String fromWhere = "";
    ContactListGestureListener touchListener;
    int lastPosition = 0;
    SQLiteDatabase database = null;
	AppointmentsHelper db;
	 /**
	  * Has a single background thread, so tasks from scheduleLoad run one at a time; onDestroy
	  * shuts it down.
	  */
	 final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

		LinearLayout emptyLayout;
		TextView emptyText;
	
	/**
	 * Runs ResetScrollFlagRunnable once, one second later, on the scheduler thread rather than the
	 * UI thread.
	 */
	void scheduleLoad() {
				scheduler.schedule(new ResetScrollFlagRunnable(this), 1, TimeUnit.SECONDS);
		
	}
	
	/**
	 * Picks a power-of-two downscale factor from the bounds already stored in options. It starts
	 * at 1 and doubles while half of each side, divided by the factor, still exceeds the requested
	 * size. For a 400x400 image and a 100x100 request, the halves are 200: 200>100 gives 2, then
	 * 100 is not above 100, so 2 is returned and the image decodes at 200x200. An image no larger
	 * than the request returns 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Half of the raw height and width
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;

            // Keep doubling inSampleSize while both halved dimensions stay
            // larger than the requested height and width.
            while ((heightRatio/inSampleSize) > reqHeight && (widthRatio/inSampleSize) > reqWidth) {
            	inSampleSize *= 2;
            }
            
        }

        return inSampleSize;
    }
	 /**
	  * Decodes twice. The first pass uses inJustDecodeBounds, so only the image size is read into
	  * options. The second pass uses the computed inSampleSize to produce the real, smaller
	  * bitmap. The url argument goes through Base64Utility.decode and the bytes are decoded as an
	  * image, so it carries image data rather than an address.
	  */
	 public static Bitmap decodeSampledBitmap(Resources res, String url,
	            int reqWidth, int reqHeight) {

	        final BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inJustDecodeBounds = true;
	        options.inPurgeable = true;
	        byte[] _imageblob = Base64Utility.decode(url, 0); // Convert to Blob
	        BitmapFactory.decodeByteArray(_imageblob, 0, _imageblob.length, options);

	        // Calculate inSampleSize
	        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

	        // Decode bitmap with inSampleSize set
	        options.inJustDecodeBounds = false;
	        options.inPurgeable = true;
	        return BitmapFactory.decodeByteArray(_imageblob, 0, _imageblob.length, options);

	    }
	 
	 /**
	  * Returns false when the view already has a task loading the same string, so the caller does
	  * not start a duplicate. A task for a different or empty string is cancelled and true is
	  * returned; true is also returned when no task is attached.
	  */
	 public static boolean cancelPotentialWork(String url, ImageView imageView) {
	        final AvatarLoadTask avatarTask = getBitmapWorkerTask(imageView);

	        if (avatarTask != null) {
	            final String avatarUrl = avatarTask.url;
	            if ((avatarUrl.equals("")) || (!avatarUrl.equals(url))) {
	                avatarTask.cancel(true);
	            } else {
	                // The same work is already in progress.
	                return false;
	            }
	        }
	        // No task associated with the ImageView, or an existing task was
	        // cancelled.
	        return true;
	    }
	 
	 
	 /**
	  * The task is found only through the view's current drawable, so once any other drawable
	  * replaces the RecycledAvatarDrawable this returns null.
	  */
	 static AvatarLoadTask getBitmapWorkerTask(ImageView imageView) {
	        if (imageView != null) {
	            final Drawable drawable = imageView.getDrawable();
	            if (drawable instanceof RecycledAvatarDrawable) {
	                final RecycledAvatarDrawable recycleDrawable = (RecycledAvatarDrawable) drawable;
	                return recycleDrawable.getTask();
	            }
	        }
	        return null;
	    }
	 
	/**
	 * Builds the contact list from the database and attaches every list listener; onCreate and
	 * onResume both call it, so each call replaces the adapter, the quick action and the
	 * listeners.
	 */
	public void createViewFromList() {
		
		// On the second rebuild requested by onResume, the activity restarts itself with the same
		// intent and no transition animation.
		if (reloadCount == 2) {
			reloadCount = 0;
			Intent intent = getIntent();

			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); 

			// Finish activity without "leave-behind animation"
			this.finish();

			// Reset the transition
			this.overridePendingTransition(0, 0);
			startActivity(intent); 
		}
		
	
		listView = (ListView) findViewById(R.id.listviewcontact);
	
		Cursor c;
		contactItems = new ArrayList<TymeContactListItemData>();
		db.open(); 
		
		// A null fromWhere makes equals throw, and the catch then falls back to getSortedContacts.
		try {
			if (fromWhere.equals("transfer")) {

				c = db.getTymeUserOneContactsList();
			} else {
				c = db.getSortedContacts();
			}
		} catch (Exception e) {
			c = db.getSortedContacts();
		}
		contactCount = 0;
		if (c.getCount() > 0) {
			contactCount = c.getCount();
			if (c.moveToFirst()) {
				do {
					// Columns by index are 1 name, 2 number, 3 image, 4 status, 5 user code and 6
					// blocked flag; the image read is guarded, so a failure leaves it empty.
					String name = c.getString(1);
					String number = c.getString(2);
					String image = "";

					try {
						image = c.getString(3);
					} catch (Exception e) {
						
					}
					String status = c.getString(4);
					String user = c.getString(5);
					String blocked = c.getString(6);

					// Statuses starting with "%" are shown as an attachment notice naming the
					// contact.
					if (status.startsWith("%")) {
						status = "New attachment from " + name;
					}
					// Long statuses are cut to 34 characters plus "...", so a 40-character status
					// shows as 37 characters.
					if (status.length() > 35) {
						status = status.substring(0, 34) + "...";
					}
					if (multipleMode) {
						boolean hasRecentChat = db.hasRecentChat(number);
						boolean conf = number.contains("conference");
						if (hasRecentChat == false && conf == false) {
							TymeContactListItemData aa = new TymeContactListItemData(
									status, name, number, image, blocked,
									user, "" + 0, "");
							contactItems.add(aa);
						}
					} else {

						TymeContactListItemData aa = new TymeContactListItemData(
								status, name, number, image, blocked,
								user, "" + 0, "");
						
						contactItems.add(aa);

					}
					
					// Subscribes to presence for every contact read from the cursor, listed or
					// not, while connected; failures are ignored so one bad row does not stop the
					// loop.
					try {
						if (TymeApp.connection.isConnected())
						{Presence presence = new Presence(Presence.Type.subscribe);
					    presence.setTo(number+"@chat.example");
					    TymeApp.connection.sendPacket(presence);
						
						}
					}
					catch (Exception ex)
					{
						
					}
				} while (c.moveToNext());
			}
		}
		c.close();
		db.close();
		try {
			// If the comparator throws, the list keeps the cursor order.
			Collections.sort(contactItems,
					new ContactMessageComparator(this));
		} catch (Exception e) {
		}
		
		// The adapter keeps contactItems itself as its visible list, so search filtering edits
		// this list.
		adapter = new TymeContactListView$TymeContactListViewAdapter(TymeContactListView.this ,

				TymeContactListView.this, contactItems);
		
		listView.setAdapter(adapter);
		
		// Starts OnlineRefreshRunnable on a new thread each time the list is built.
		new Thread(new OnlineRefreshRunnable(this)).start();
	
		listView.setOnScrollListener(new ContactListScrollListener(this));
		ActionItem editItem;
		ActionItem msgItem;
		ActionItem shareItem;
		ActionItem imgItem;
		msgItem = new ActionItem(1, "", getResources().getDrawable(
				R.drawable.ic_social_chat));
		editItem = new ActionItem(2, "", getResources().getDrawable(
				R.drawable.icons_pencil_small));
		imgItem = new ActionItem(3, "", getResources().getDrawable(
				R.drawable.ic_action_edit));
		shareItem = new ActionItem(4, "", getResources().getDrawable(
				R.drawable.inactive_status));

		quickAction = new QuickAction(TymeContactListView.this);

		quickAction.addActionItem(msgItem);
		quickAction.addActionItem(imgItem);
		quickAction.addActionItem(shareItem);
		
		// setup the action item click listener
		quickAction
				.setOnActionItemClickListener(new ContactListActionItemClickListener(
						TymeContactListView.this));

		quickAction.setOnDismissListener(new ContactListPopupDismissListener(this));

		touchListener = new ContactListGestureListener(this, TymeContactListView.this);
		listView.setOnTouchListener(touchListener);
		
		listView.setFastScrollEnabled(true);

		listView.setOnItemClickListener(new ContactListItemClickListener(this));
		listView.setOnItemLongClickListener(new ContactListItemLongClickListener(this));

	}


	

	
	String presenceText;
	/**
	 * Updates the online dot only for rows currently on screen, reading each row's number and
	 * status back from its views. An available contact gets the online dot unless its status reads
	 * "BLOCKED!"; an offline contact, or no connection, gets the other dot. Any exception is
	 * logged and stops the remaining rows.
	 */
	public void getOnline()
	{
		try
		{
			Roster roster = TymeApp.connection.getRoster();
		
	        
	        for (int i = 0; i < listView.getChildCount(); i++)
	        {
	        	View v = listView.getChildAt(i);
	        	
	        		TextView numberView = (TextView) v.findViewById(R.id.number);
	        		TextView statusView = (TextView) v.findViewById(R.id.status);
	        		ImageView image = (ImageView) v.findViewById(R.id.online_status);
	        		String number = numberView.getText().toString();
	        		String statusLabel = statusView.getText().toString();
	        		if (TymeApp.connection.isConnected())
	                {
	        		if (roster
	        				.getPresence(number + "@chat.example").getType() == Presence.Type.available) {
	        			presenceText = "Online";
	        			
	        			if (statusLabel.equals("BLOCKED!")) 
	        			{
	        				image.setImageResource(R.drawable.recent_statusdot);
	        				
	        			}
	        			else {
	        				image.setImageResource(R.drawable.onlinedot);
	        				
	        			}
	        			
	        		
	        		} else {
	        			presenceText = "Offline";
	        			image.setImageResource(R.drawable.recent_statusdot);
	        			
	        		}
	                }
	        		else {
        				presenceText = "Not Connected to Server";
        				image.setImageResource(R.drawable.recent_statusdot);
        				
        			}
	        }
		}
		catch (Exception ex)
		{
			Log.d("PresenceException", ""+ ex); 
		}
		
	}
	
	/**
	 * The placeholder drawable holds the new task and is set on the view before the task starts,
	 * so a later call for the same view can find and cancel it through getBitmapWorkerTask.
	 */
	public void loadBitmap(String url, ImageView avatarView) {
	
		
        if (cancelPotentialWork(url, avatarView)) {
            final AvatarLoadTask task = new AvatarLoadTask(this,avatarView);
            final RecycledAvatarDrawable downloadedDrawable =
                    new RecycledAvatarDrawable(getResources(), placeholderBitmap, task);
            avatarView.setImageDrawable(downloadedDrawable);
            task.execute(new String[] { url });
        }
    }
	public static void CancelNotification(Context ctx, int notifyId) {
		  String ns = Context.NOTIFICATION_SERVICE;
		  NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);
		  nMgr.cancel(notifyId);
	}
	public void onBackPressed() {

		finish();
	}

	/**
	 * Called when the activity is first created.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listviewitem1);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		emptyText = (TextView) findViewById(R.id.emptyText);
		emptyText.setText("You have no chat contacts yet.Check again after some time.");
		multipleMode = getIntent().getBooleanExtra("multiple", false);	
		
		placeholderBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.transparent_background);
		
		try {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	
		 // Avatar size is 50dp in pixels rounded up: density 1.5 gives 75 and density 2 gives 100.
		 // On failure the 100 default stays.
		 avatarSize = (int) Math.ceil(50f * displaymetrics.density);
		}
		catch (Exception ex)
		{}
		db = new AppointmentsHelper(getApplicationContext());
		
		fromWhere = getIntent().getStringExtra("fromwhere");
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		SharedPreferences colorPreferences = getSharedPreferences("myColors", 0);
		int colorId = colorPreferences.getInt("COLOR", 0);
		// A nonzero COLOR preference is used as a drawable resource id for the action bar; the
		// title is restyled white, serif and bold when a title view is found.
		if (colorId != 0) {
			try {
				int id = Resources.getSystem().getIdentifier("action_bar_title",
						"id", "android");
				// Fall back to the ActionBarSherlock title on older platforms
				TextView abTitle = (TextView) findViewById(id == 0 ? R.id.abs__action_bar_title : id);
				
				abTitle.setTextColor(Color.WHITE);
				abTitle.setTypeface(Typeface.SERIF, Typeface.BOLD);

			} catch (Exception e) {

			}

			// If the stored id no longer loads, COLOR is reset to 0 so later launches skip this
			// block.
			try {
				getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(colorId).mutate());

			} catch (Exception e) {
				// set to new theme

				SharedPreferences.Editor editor = null;
				editor = colorPreferences.edit();
				editor.putInt("COLOR", 0);
				editor.commit();
			}
		}

		try {
			prefs = getSharedPreferences(prefsName, MODE_PRIVATE);

			imagePath = prefs.getString("imagepath", null);
			picture = prefs.getString("picture", null);
			status = prefs.getString("status", null);

			SharedPreferences.Editor editor = prefs.edit();
			// InTymeContacts is true while this screen is shown; onPause sets it false and
			// onResume sets it true again.
			editor.putBoolean("InTymeContacts", true);
			editor.commit();
			Log.d("ALREADY", "onCreate Called true");
		} catch (Exception ex) {

		}

		setTitle(getResources().getString(R.string.app_name) + " Contacts");
		setTitleColor(getResources().getColor(R.color.white));
		// The user's own picture, unless it is missing or "NoImage", is decoded and becomes the
		// action bar icon.
		if (picture != null && !picture.equals("NoImage")) {

			byte[] _imageblob = Base64Utility.decode(picture, 0); // Convert to

			Bitmap bit = BitmapFactory.decodeByteArray(_imageblob, 0,
					_imageblob.length);
			Drawable d = new BitmapDrawable(getResources(), bit);

			getSupportActionBar().setIcon(d);
		}
		Cursor c;
		db.open(); 
		c = db.getSortedContacts();
		// Only a non-empty contacts table builds the list; otherwise the empty-state layout is
		// shown and no list listeners are attached.
		if (c.getCount() > 0) {
			
			
			createViewFromList();
			c.close();
			db.close();
	

		}
		else
		{
			c.close();
			db.close();
			emptyLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * The search view is an action view whose query text goes to ContactSearchListener; the other
	 * items are handled in onOptionsItemSelected.
	 */
	@SuppressLint("NewApi")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		   
		   
		    SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
		    if (searchView != null) {
		    	searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		    	searchView.setIconifiedByDefault(false);
		    }
		    SearchView.OnQueryTextListener textChangeListener = new ContactSearchListener(this);
		    searchView.setOnQueryTextListener(textChangeListener);
		    menu.add("Search")
			.setIcon(R.drawable.action_bar_search)
			.setActionView(searchView)
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		    
		
		

		
		menu.add(0, R.id.mnuReplaceChat, 0, "Chat Messages")
		.setIcon(R.drawable.ic_chat_messages)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		menu.add(0, R.id.mnuOnCheck, 0, "Online Notification").setIcon(R.drawable.inactive_status);
		menu.add(0, R.id.mnuGroupChat, 0, "Group chat").setIcon(R.drawable.menu_group);
		
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Every path returns false. Group chat and chat messages finish this screen after starting the
	 * next one, while online notification leaves it open.
	 */
	@SuppressLint("NewApi")
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}

		if (item.getItemId() == R.id.mnuOnCheck) {
			Intent myIntent = new Intent(TymeContactListView.this, OnlineCheck.class);
			
			this.startActivity(myIntent);
		}
		if (item.getItemId() == R.id.mnuGroupChat) {
			Intent myIntent = new Intent(TymeContactListView.this, NewGroup.class);
			
			this.startActivity(myIntent);
			this.finish();
		}
		if (item.getItemId() == R.id.mnuReplaceChat) {
			Intent myIntent = new Intent(TymeContactListView.this, ChatContacts.class);
			
			this.startActivity(myIntent);
			this.finish();
		}
		return false;

	}

	String name;
	String image;
	String selected;
	String accountName;
	String status;
	QuickAction quickAction;
	String imagePath;
	public SharedPreferences prefs;
	String picture;

	RelativeLayout headerLayout;
	RelativeLayout footerLayout;
	RelativeLayout overlayLayout;
	Animation fadeAnimation;
	ListView listView;
	TymeContactListView$TymeContactListViewAdapter adapter;

	ArrayList contactItems;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any ResetScrollFlagRunnable still pending from scheduleLoad.
		scheduler.shutdownNow();

		Log.d("ALREADY", "onDestroy Called false");
	}

	@Override
	protected void onPause() {
		
		
		
		super.onPause();
		// Records the unread-message count on leaving, so onResume can compare it with savedCount.
		db.open(); 
		Cursor c;
		c = db.getUnreadMessages();
		lastCursorCount = c.getCount();
		c.close();
		db.close();

		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("InTymeContacts", false);
		editor.commit();

		Log.d("ALREADY", "onPause Called false");

	}

	@Override
	protected void onResume() {
		super.onResume();

		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("InTymeContacts", true);
		editor.commit();
		Log.d("ALREADY", "onResume Called true");
		

		// A count that differs from savedCount bumps reloadCount and rebuilds the list; the second
		// such rebuild restarts the activity.
		if (lastCursorCount != TymeContactListView.savedCount) {
			Log.d("ALREADYPOP", "ALREADY POP");
			reloadCount++;
			this.createViewFromList();
		
		}
	}
	
	
}

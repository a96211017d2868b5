/*
 * Activity that lists contacts through a LazyAdapter built from one HashMap per contact, each
 * holding name, number, image and status under the static key strings. onCreate sets the user's
 * picture from preferences as the action bar icon. It then copies contacts into parallel name,
 * number and image arrays through a direct query, and builds the maps from AppointmentsHelper's
 * sorted list. Touch and item-click listeners are attached only when contacts exist; otherwise a
 * toast reports that there are none. onDestroy closes the directly opened database and stops the
 * scheduler.
 */
package com.quaroro;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TymeContacts extends SherlockListActivity 
{

	 /**
	  * Single-thread scheduler used by scheduleLoad and shut down in onDestroy.
	  */
	 final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

	 public int selectedIndex = 0;
	 
	/**
	 * Runs ContactsResetTask once, one second later, off the UI thread.
	 */
	void scheduleLoad() {
		scheduler.schedule(new ContactsResetTask(this), 1, TimeUnit.SECONDS);
}

	// Naming of preferences
	public static String prefsName = "userdata";
	ContactGestureListener touchListener;
	public ListView listView;
	
	SQLiteDatabase database = null;

	public void onBackPressed() {
		this.finish();
	}

	String[] names;
	String[] numbers;
	String[] images;
	
	String selectedName;
	String selectedNumber;
	String selectedImage;
	
	/**
	 * Set to "name", "number", "image" and "status" for each row onCreate reads; they stay null
	 * until a contact row has been read.
	 */
	static String keyName;
	static String keyNumber;
	static String keyImage;
	static String keyStatus;
	
	ArrayList contactMaps;

	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listviewitem1);
		
		
		contactMaps = new ArrayList();
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		try {
			prefs = getSharedPreferences(prefsName, MODE_PRIVATE);

			imagePath = prefs.getString("imagepath", null);
			picture = prefs.getString("picture", null);
			status = prefs.getString("status", null);

		} catch (Exception ex) {

		}

		setTitle(getResources().getString(R.string.app_name) + " Contacts");
		setTitleColor(getResources().getColor(R.color.white));
		if (picture != null && !picture.equals("NoImage")) {

			byte[] _imageblob = Base64Utility.decode(picture, 0); // Convert to
																	// Blob

			Bitmap bit = BitmapFactory.decodeByteArray(_imageblob, 0,
					_imageblob.length);
			Drawable d = new BitmapDrawable(getResources(), bit);

			getSupportActionBar().setIcon(d);
		}
		
		Cursor c;
		// Every contact is copied into the names, numbers and images arrays, in the order of
		// getSortedContacts below, so a list position indexes them.
		database = openOrCreateDatabase("Appointments", MODE_PRIVATE,
				null);
		c = database
				.rawQuery(
						"select * from contacts order by tymeuser DESC, name ASC",
						null);
		if (c.getCount() > 0) {
			names = new String[c.getCount()];
			numbers = new String[c.getCount()];
			images = new String[c.getCount()];

			if (c.moveToFirst()) {
				int ii = 0;
				do {
					// The arrays are sized from the cursor count, and the ii bound keeps every
					// write inside them.
					if (ii < names.length) {
						names[ii] = c.getString(1);
						numbers[ii] = c.getString(2);
						images[ii] = c.getString(3);
						ii++;
					}
				} while (c.moveToNext());
			}
		}
		c.close();
		
		AppointmentsHelper db = new AppointmentsHelper(this);
		Cursor c2;
		db.open();
		c2 = db.getSortedContacts();
		
		// An empty sorted list shows a toast and leaves the list with no adapter or listeners.
		if (c2.getCount() > 0) {
			int count = c2.getCount();
			if (c2.moveToFirst()) {
				do {
					String name = c2.getString(1);
					String number = c2.getString(2);
					String image = c2.getString(3);
					String status = c2.getString(4);

						// Every map uses the same keys, so the adapter can read any row through
						// keyName, keyNumber, keyImage and keyStatus.
						HashMap map = new HashMap();
						keyName = "name";
						keyNumber = "number";
						keyImage = "image";
						keyStatus = "status";
						map.put(keyName, name);
						map.put(keyNumber, number);
						map.put(keyImage, image);
						map.put(keyStatus, status);

						contactMaps.add(map);
						

				}while (c2.moveToNext());
			}
			
			listView = getListView();
			if (count > 0) {
						
		
				LazyAdapter adapter = new LazyAdapter(this,contactMaps);
				listView.setAdapter(adapter);
		}
			else
			{
				Toast.makeText(getApplicationContext(),
						"You have no" + getResources().getString(R.string.app_name) + " contacts",
						Toast.LENGTH_SHORT).show();
			}
			
				touchListener = new ContactGestureListener(this, TymeContacts.this);
				listView.setOnTouchListener(touchListener);
				
				listView.setOnItemClickListener(new TymeContactsItemClickListener(this));
				
			}
			else
			{
				Toast.makeText(getApplicationContext(),
						"You have no" + getResources().getString(R.string.app_name) + " contacts",
						Toast.LENGTH_SHORT).show();
			}
			c2.close();
			db.close();

	}
	String imagePath, picture, status;
	

	public SharedPreferences prefs;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Home finishes the activity; every selection returns false.
	 */
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		scheduler.shutdownNow();
		// database is non-null only after onCreate has opened it directly.
		if (database != null) {
			database.close();
		}
		finish();
	}

}

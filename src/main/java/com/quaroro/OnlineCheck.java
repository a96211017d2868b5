/*
 * Shows the stored contacts as a checkable list under the title Status Notification. onCreate
 * themes the screen from the saved color. It then reads each contact row from the database cursor
 * into list data plus a parallel checkedStates vector, and seeds hashTags with the numbers already
 * checked. The adapter reads and extends these vectors as rows are drawn, and the save button's
 * listener is given this activity.
 */
package com.quaroro;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.Vector;

public class OnlineCheck extends SherlockActivity {
	
	Button actionButton;
	OnlineCheck$TymeContactListViewAdapter adapter;
	ListView listView;
	/**
	 * One Boolean per contact row, in cursor order; the adapter reads it by row position.
	 */
	Vector checkedStates = new Vector();
	/**
	 * Numbers of checked contacts, filled here and by the adapter whenever it draws a checked row.
	 */
	Vector  hashTags;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onlinecheckscreen);
		actionButton = (Button) findViewById(R.id.actionButton);
		listView = (ListView) findViewById(R.id.listView);
		setTitle("Status Notification");	
		hashTags = new Vector();
		SharedPreferences prefs = getSharedPreferences("myColors", 0);
		int color = prefs.getInt("COLOR", 0); //0 is the default value.
		
		actionButton.setTypeface(Typeface.SERIF, Typeface.BOLD);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// A stored color resource that can't be applied is reset to 0 in the preferences, so this
		// run and later ones fall back to the default look.
		if(color != 0){
			try{
				int resId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
				// 0 means the system has no such id, so the app's own action_bar_title id is used
				// instead.
				if(resId == 0){
					resId = R.id.action_bar_title;
				}	
				TextView titleTv = (TextView) findViewById(resId);		
				titleTv.setTextColor(Color.WHITE);
				titleTv.setTypeface(Typeface.SERIF, Typeface.BOLD);
			} catch (Exception ex){}
			
			try{
				getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(color));
			} catch (Exception ex){
				color = 0;
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("COLOR", 0);
				editor.commit();
			}
		}	
		if(color != 0){
			actionButton.setBackgroundResource(color);
			actionButton.setTextColor(getResources().getColor(R.color.whiteColor));
		}
		
		actionButton.setOnClickListener(new OnlineCheckSaveListener(this));
				
		ArrayList data = new ArrayList();
		
		AppointmentsHelper helper = new AppointmentsHelper(OnlineCheck.this);
		helper.open();
		
		Cursor cursor =  helper.getSortedContacts();	
		        String contact = "";
		        String number = "";
		        String hashed = "";
		        String online = "";
		        String checked = "";
				
				if(cursor.getCount() > 0){
					if(cursor.moveToFirst()){						
						do{
							contact = cursor.getString(1);
							number = cursor.getString(2);
							hashed = cursor.getString(3);
							online = cursor.getString(4);
							// Columns 5 and 6 are read and discarded.
							cursor.getString(5);
							cursor.getString(6);
							checked = cursor.getString(7);
				
							
							if(online.startsWith("%")){
								online = "New contact from " + contact;
							}
							// A status over 35 characters keeps its first 34 and gains "...", so a
							// 40-character status shows as 37 characters.
							if (online.length() > 35){
								online = online.substring(0,34) + "...";
							}
							
							data.add(new SubscribeListItemData(online, contact, number, hashed, checked, number));
							if (checked.equals("1")) {
								checkedStates.add(true);
								// Kept from the start, so Save keeps rows never scrolled into view.
								hashTags.add(number);
							}
							else	
								checkedStates.add(false);
						} while(cursor.moveToNext());
					}
				}	
				
				cursor.close();
				helper.close();
					
				
				        adapter = new OnlineCheck$TymeContactListViewAdapter(
				        this, this, data);
						listView.setAdapter(adapter);
	}		
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {	    
	        case android.R.id.home:
	            finish();
	            break;
	    }
	
		// Returns false even after finishing, so the event is never reported as handled.
		return false;
	}
}

/*
 * Presents a received group invitation with accept and decline actions. onCreate styles the
 * buttons and action bar from the saved color, reads the group, inviter, icon, room and status
 * from the intent, and resolves the inviter's display name from the local contact table. It then
 * creates a MultiUserChat for the room in the shared static field before attaching the accept and
 * decline listeners with the invitation data. Back navigation opens the contact list instead of
 * closing this screen.
 */
package com.quaroro;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import org.jivesoftware.smackx.muc.MultiUserChat;

@SuppressLint("NewApi")
public class GroupNotificationHandler extends SherlockActivity {

	String inviterName, inviterImage, inviter;
	TextView inviteText, messageText;
	ImageView groupIcon;
	Button acceptButton, declineButton;
	/**
	 * Static, so it is shared by all instances and replaced each time an invitation screen is
	 * created.
	 */
	public static MultiUserChat chat;

	public void fin() {
		finish();
	}

	/**
	 * super is not called, so back starts the contact list activity on top and leaves this screen
	 * in the back stack.
	 */
	@Override
	public void onBackPressed() {
		Intent contactListIntent = new Intent(GroupNotificationHandler.this,
				TymeContactListView.class);
		startActivity(contactListIntent);
		return;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grouprequest);

		inviteText = (TextView) findViewById(R.id.invitefrom);
		messageText = (TextView) findViewById(R.id.message);
		groupIcon = (ImageView) findViewById(R.id.groupavatar);
		acceptButton = (Button) findViewById(R.id.accept_call);
		declineButton = (Button) findViewById(R.id.decline_call);

		SharedPreferences colors = getSharedPreferences("myColors", 0);
		int color = colors.getInt("COLOR", 0);
		acceptButton.setTextColor(getResources().getColor(R.color.white));
		acceptButton.setTypeface(Typeface.SERIF, Typeface.BOLD);
		declineButton.setTextColor(getResources().getColor(R.color.white));
		declineButton.setTypeface(Typeface.SERIF, Typeface.BOLD);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// color is a drawable resource id; if the action bar cannot use it, it is reset both
		// locally and in preferences, so the buttons below keep their default background.
		if (color != 0) {
			try {
				int titleId = Resources.getSystem().getIdentifier(
						"action_bar_title", "id", "android");
				if (titleId == 0) {
					titleId = R.id.title;
				}
				TextView title = (TextView) findViewById(titleId);
				title.setTextColor(Color.WHITE);
				title.setTypeface(Typeface.SERIF, Typeface.BOLD);
			} catch (Exception e) {
			}
			try {
				getSupportActionBar().setBackgroundDrawable(
						getResources().getDrawable(color).mutate());
			} catch (Exception e) {
				// Somehow the bar background has changed.
				color = 0;
				SharedPreferences.Editor editor = colors.edit();
				editor.putInt("COLOR", 0);
				editor.commit();
			}
		}
		if (color != 0) {
			acceptButton.setBackgroundResource(color);
			declineButton.setBackgroundResource(color);
		}

		Intent intent = getIntent();

		String groupname = intent.getStringExtra("groupname");
		String from = intent.getStringExtra("from");
		inviter = from;
		String iconBytes = intent.getStringExtra("groupicon");
		String room = intent.getStringExtra("room");
		String groupstatus = intent.getStringExtra("status");

		AppointmentsHelper dbHelper = new AppointmentsHelper(
				getApplicationContext());
		dbHelper.open();
		Cursor contact = dbHelper.getContactRecord(from);
		// With several matching rows the last one wins; with none, the raw sender id is shown and
		// no image is kept.
		if (contact.getCount() > 0) {

			if (contact.moveToFirst()) {
				do {
					inviterName = contact.getString(1);
					inviterImage = contact.getString(3);
				} while (contact.moveToNext());
			}

		} else {
			inviterName = from;
			inviterImage = null;
		}
		contact.close();
		dbHelper.close();

		// fetch the bytes
		if (!"NoImage".equals(iconBytes)) {
			byte[] imageAsBytes = Base64Utility.decode(iconBytes, 0);
			Bitmap bmp = BitmapFactory.decodeByteArray(imageAsBytes, 0,
					imageAsBytes.length);
			groupIcon.setImageBitmap(bmp);
		} else {
			groupIcon.setImageResource(R.drawable.group);
		}

		inviteText.setText("Invitation from " + inviterName);
		messageText
				.setText("Please accept my group invitation for the group "
						+ groupname);
		
		// Created with the shared connection for the invited room before the accept and decline
		// listeners, which receive that room, are attached.
		chat = new MultiUserChat(TymeApp.connection, room);
		acceptButton.setOnClickListener(new AddParticipantClickListener(this,
				room, groupname, iconBytes, groupstatus));
		declineButton.setOnClickListener(new DeclineInviteClickListener(this,
				room));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater();
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Returns false even when home is handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}

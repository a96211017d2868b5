package com.quaroro;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Picks the app contacts to put in a group. Opened with from=newgroup (after NewGroup, to create
 * the group) or from=chat (to invite more members to groupnumber); the done button hands over to
 * CreateGroupClickListener.
 */
public class AddGroupMembers extends SherlockActivity {

	/**
	 * The ticked numbers, read by the create and invite tasks; static, so it is cleared on every
	 * start.
	 */
	public static Vector selectedMembers = new Vector();

	AllMethods allMethods;
	String groupId, groupName, groupImage, groupStatus, groupNumber, from;
	/** One flag per list row, in list order. */
	Vector checkedStates = new Vector();
	Button doneButton;
	ListView contactList;
	AddGroupMembers$TymeContactListViewAdapter adapter;
	int imageSize = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addgroupmembers);
		setTitle("Add members");

		selectedMembers.clear();
		allMethods = new AllMethods(this);

		Intent intent = getIntent();
		from = intent.getStringExtra("from");
		groupNumber = intent.getStringExtra("groupnumber");
		groupName = intent.getStringExtra("groupname");
		groupStatus = intent.getStringExtra("groupstatus");
		groupImage = intent.getStringExtra("groupimage");

		contactList = (ListView) findViewById(R.id.contactlist);
		doneButton = (Button) findViewById(R.id.btnProceed);
		doneButton.setEnabled(false);
		doneButton.setOnClickListener(new CreateGroupClickListener(this));

		// Column 1 is the name, 2 the number, 3 the image of each app user.
		ArrayList data = new ArrayList();
		AppointmentsHelper db = new AppointmentsHelper(this);
		db.open();
		Cursor contacts = db.getTymeUserOneContactsList();
		if (contacts.moveToFirst()) {
			do {
				data.add(new GroupListItemData(contacts.getString(1), contacts.getString(2),
						contacts.getString(3), contacts.getString(2)));
				checkedStates.add(false);
			} while (contacts.moveToNext());
		}
		contacts.close();
		db.close();

		adapter = new AddGroupMembers$TymeContactListViewAdapter(this, data);
		contactList.setAdapter(adapter);
	}
}

/*
 * Shows a name and number passed in the "name" and "number" intent extras, with a Save button
 * handled by ContactAddClickListener. savecontacts writes a new contact in one content-provider
 * batch and reports the outcome in a dialog; contactExists checks whether the contacts already
 * hold a number through a PhoneLookup query. The home button closes the screen.
 */
package com.quaroro;

import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;

public class ContactAdd extends SherlockActivity{

	
	/**
	 * Both start as "" but are overwritten by getStringExtra, which gives null when an extra is
	 * missing.
	 */
	String name="",number="";
	TextView nameView,numberView;
	Button save;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);		
		setContentView(R.layout.contact_add);
		setTitle("Add Contact");
		
		name = this.getIntent().getStringExtra("name");
		number = this.getIntent().getStringExtra("number");
				
		nameView = (TextView) findViewById(R.id.name);
		numberView = (TextView) findViewById(R.id.number);
		
		nameView.setText(name);
		numberView.setText(number);
		
		save = (Button) findViewById(R.id.save);
		save.setOnClickListener(new ContactAddClickListener(this));
	}
	
	/**
	 * Returns true if the phone-lookup query for the URI-encoded number returns at least one row;
	 * null input gives false without a query.
	 */
	public boolean contactExists(String number) {
	    // number is the phone number
	    if (number == null) {
	        return false;
	    }
	    Uri lookupUri = Uri.withAppendedPath(
	            PhoneLookup.CONTENT_FILTER_URI,
	            Uri.encode(number));
	    String[] mPhoneNumberProjection = { PhoneLookup._ID, PhoneLookup.NUMBER, PhoneLookup.DISPLAY_NAME };
	    Cursor cur = getContentResolver().query(lookupUri,mPhoneNumberProjection, null, null, null);
	    try {
	        if (cur.moveToFirst()) {
	            return true;
	        }
	    } finally {
	        // The cursor is closed in finally, so it is released on both return paths.
	        if (cur != null)
	            cur.close();
	    }
	    return false;
	}
	
	/**
	 * Home closes the activity; the method returns false for every item, home included.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}

		return false;
	}
	
	/**
	 * Both arguments must be non-null because they are compared with equals. If both are empty,
	 * only the raw contact row is inserted.
	 */
	public void savecontacts(String contactName,String contactNumber) {
		
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		// This must stay operation 0: the data rows below take their RAW_CONTACT_ID through a
		// back-reference to its result. Null account type and name make the contact local to the
		// device.
		ops.add(ContentProviderOperation
				.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
				.build());

		// An empty name or number skips that data row.
		if (!contactName.equals("")) {
			ops.add(ContentProviderOperation
					.newInsert(
							ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(
							ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
							0)
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
					.withValue(
							ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
							contactName).build());
		}
		if (!contactNumber.equals("")) {
			ops.add(ContentProviderOperation
					.newInsert(
							ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(
							ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
							0)
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
					.withValue(
							ContactsContract.CommonDataKinds.Phone.NUMBER,
							contactNumber)
					.withValue(
							ContactsContract.CommonDataKinds.Phone.TYPE,
							ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
					.build());
		}
		// applyBatch runs the operations as one batch; any exception is caught and shown as an
		// error dialog instead.
		try {
			this.getContentResolver().applyBatch(
					ContactsContract.AUTHORITY, ops);
			
			AlertDialog.Builder bld = new AlertDialog.Builder(
					this);
			bld.setTitle("Info");
			bld.setMessage("Contact Saved");
			bld.setPositiveButton("Ok",
					new ContactAddFinishListener(
							this));
			bld.create().show();			
		} catch (Exception e) {
			e.printStackTrace();
			AlertDialog.Builder err = new AlertDialog.Builder(
					this);
			err.setTitle("Error");
			err.setMessage("Contact could not be saved");
			// A null listener means Ok only closes the dialog and leaves the activity open.
			err.setPositiveButton("Ok", null);
			err.create().show();
		}
	}

}

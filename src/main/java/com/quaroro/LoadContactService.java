package com.quaroro;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;

/**
 * Copies the phonebook (display name and number of every phone entry) into the phonecontacts
 * table that InvitePeople lists, replacing what was there.
 */
public class LoadContactService extends IntentService {

	public LoadContactService() {
		super("LoadContactService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		if (phones == null)
			return;
		AppointmentsHelper db = new AppointmentsHelper(getApplicationContext());
		db.open();
		db.deletePhoneContacts();
		while (phones.moveToNext()) {
			db.insertPhoneContact(phones.getString(0), phones.getString(1));
		}
		phones.close();
		db.close();
	}
}

package com.quaroro;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.provider.ContactsContract;

/**
 * Watches the phonebook: a change starts the contact sync and the phone contacts reload
 * (ContactChangeObserver). On start it also loads the phone contacts once, so the invite list has
 * them before any change.
 */
public class ContactService extends Service {
	ContactChangeObserver observer;

	@Override
	public void onCreate() {
		super.onCreate();
		observer = new ContactChangeObserver(this, new Handler());
		getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, observer);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startService(new Intent(getApplicationContext(), LoadContactService.class));
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// ContactChangeObserver calls this directly after a change, which stops the watching.
		getContentResolver().unregisterContentObserver(observer);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

/*
 * Broadcast receiver that reloads the contacts screen when a notification broadcast arrives, but
 * only while the InTymeContacts preference is true.
 */
package com.quaroro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

class ContactsNotificationReceiver extends BroadcastReceiver {
	final ChatContacts contacts;

	ContactsNotificationReceiver(ChatContacts contacts) {
		this.contacts = contacts;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The preference defaults to false, so nothing happens until it has been written as true.
		if (!contacts.prefs.getBoolean("InTymeContacts", false))
			return;

		Intent restartIntent = contacts.getIntent();
		restartIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		contacts.finish();
		contacts.overridePendingTransition(0, 0);
		contacts.startActivity(restartIntent);

		// While IsNoti is true or missing, a broadcast only clears that flag. Later broadcasts
		// cancel the notification whose id is in the notiid extra (0 if absent), reset
		// selectedIndex, and ignore any exception.
		if (contacts.prefs.getBoolean("IsNoti", true)) {
			SharedPreferences.Editor edit = contacts.prefs.edit();
			edit.putBoolean("IsNoti", false);
			edit.commit();
		} else {
			try {
				ChatContacts.CancelNotification(contacts, intent.getIntExtra("notiid", 0));
				contacts.selectedIndex = 0;
			} catch (Exception e) {
			}
		}
	}
}

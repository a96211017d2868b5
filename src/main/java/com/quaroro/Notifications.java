package com.quaroro;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Notification settings: the ringtone, vibrate and light values that TymeNotifications and
 * PresenceNotification read from the default preferences.
 */
public class Notifications extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.notifications);
	}
}

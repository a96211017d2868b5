package com.quaroro;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;

class ContactChangeObserver extends ContentObserver {

	final ContactService service;

	ContactChangeObserver(ContactService service, Handler handler) {
		super(handler);
		this.service = service;
	}

	/**
	 * Every contact change starts both services; selfChange is ignored.
	 */
	@Override
	public void onChange(boolean selfChange) {
		//start the autocheckcontacts service
		Intent autoCheckContactsService = new Intent(service.getApplicationContext(), AutoCheckContacts.class);
		service.startService(autoCheckContactsService);

		//start the loadcontacts service
		Intent loadContactsService = new Intent(service.getApplicationContext(), LoadContactService.class);
		service.startService(loadContactsService);

		// Runs the service's own onDestroy code directly, after both services have been started.
		service.onDestroy();
	}
};

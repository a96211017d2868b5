/*
 * Content observer that, on any change it is told about, logs it, opens ChatContacts as a new task
 * without extras, then stops the CallService.
 */
package com.quaroro;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

class CallServiceObserver extends ContentObserver {
    final CallService service;
   CallServiceObserver(CallService service, Handler handler) {
     super(handler);
     this.service = service;
   }

@Override
public void onChange(boolean selfChange) {

	Log.d("Call log", "changed");
	
	Intent contactsIntent = new Intent(service.getBaseContext(), ChatContacts.class);   

	contactsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   

	service.getApplication().startActivity(contactsIntent);
	service.stopSelf();
	service.onDestroy();                      
  }
}

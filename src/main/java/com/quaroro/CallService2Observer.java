/*
 * Content observer that, on any change it is told about, logs it, opens ProfileOther with the
 * service's number as the "number" extra, then stops the CallService2.
 */
package com.quaroro;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

class CallService2Observer extends ContentObserver {
    final CallService2 service;
   CallService2Observer(CallService2 service, Handler handler) {
     super(handler);
     this.service = service;
   }

@Override
public void onChange(boolean selfChange) {

	Log.d("Call log", "changed");
	
	Intent intentgallery = new Intent(service.getBaseContext(), ProfileOther.class);   

	// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
	// context such as the application.
	intentgallery.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
	intentgallery.putExtra("number", service.number);

	service.getApplication().startActivity(intentgallery);
	service.stopSelf();
	service.onDestroy();                      
  }
}

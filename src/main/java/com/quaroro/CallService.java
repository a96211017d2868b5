package com.quaroro;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.provider.CallLog;

/**
 * Started just before a call is placed from a contact list. It watches the call log, and the
 * observer brings the chat list back once the call has been logged.
 */
public class CallService extends Service {
	CallServiceObserver observer;

	@Override
	public void onCreate() {
		super.onCreate();
		observer = new CallServiceObserver(this, new Handler());
		getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, observer);
	}

	@Override
	public void onDestroy() {
		// The observer calls this itself after stopSelf, so it can run twice; a second
		// unregister is a no-op.
		getContentResolver().unregisterContentObserver(observer);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

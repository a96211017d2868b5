package com.quaroro;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.provider.CallLog;

/**
 * Started with the number being called from a profile. It watches the call log; when the call
 * is logged, CallService2Observer reopens that number's profile and stops this service.
 */
public class CallService2 extends Service {

	String number;
	CallService2Observer observer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		observer = new CallService2Observer(this, new Handler());
		getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, observer);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			number = intent.getStringExtra("number");
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getContentResolver().unregisterContentObserver(observer);
	}
}

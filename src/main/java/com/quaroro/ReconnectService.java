/*
 * Runs as an IntentService. Each handled intent builds an AllMethods helper, ignoring any failure,
 * then starts a ReconnectThread given this service and returns at once, so the thread keeps
 * running after the handler finishes.
 */
package com.quaroro;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;

@SuppressLint("NewApi")
public class ReconnectService extends IntentService
{//Starts the reconnect thread in the background
	AllMethods methods;
	public static Boolean running = false;
	public boolean connected = false;

	public ReconnectService()
	{
		super("TymeContactService");
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	@Override
	protected void onHandleIntent(Intent intent)
	{
		try{
			methods = new AllMethods(getApplicationContext());}
		catch(Exception e){}
		Thread checkThread = new ReconnectThread(this);
		checkThread.start();
	}
}

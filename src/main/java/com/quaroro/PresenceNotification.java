/*
 * Posts a notification when a broadcast carrying a contact's number under "person" arrives, with
 * the ticker saying that contact is now online. It looks up the contact's name and image in the
 * database. It skips the user's own number and any number that already has a stored notification;
 * otherwise it records a new notification under a random id. Tapping the notification opens the
 * chat screen with the number, name, image and id as extras.
 */
package com.quaroro;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

public class PresenceNotification extends BroadcastReceiver
{
	/**
	 * Replaced by a random value before any notification is posted.
	 */
	int notificationId;
	
	public static String userDataFileName = "userdata";
	String contactName;
	String contactImage;
	public SharedPreferences prefs;
	
	public PresenceNotification(){
		notificationId = 568975487;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		try{
			// Unregisters itself so each dynamic registration handles one broadcast; the exception
			// thrown when it wasn't registered this way is ignored.
			context.unregisterReceiver(this);
		} catch (Exception ex){}
		
		prefs = context.getSharedPreferences(userDataFileName, 0);
		String userNumber = prefs.getString("phonenumber", "");
		prefs.getString("currentchat", "");
				
		NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Bundle bundle = intent.getExtras();
		
		if (bundle != null) {
			String fromField = bundle.getString("person");			
			//lookup contact data
			
			AppointmentsHelper helper = new AppointmentsHelper(context);
			helper.open();
			
			Cursor recordCursor = helper.getContactRecord(fromField);
			if(recordCursor.getCount() > 0){
				if(recordCursor.moveToFirst()){
					// If several records match, the last one's name and image are kept.
					do{
						contactName = recordCursor.getString(1);
						contactImage = recordCursor.getString(3);
					} while (recordCursor.moveToNext());
				}
			}
			else{
				// With no record, the number itself is shown as the name and there is no image.
				contactName = fromField;
				contactImage = "";
			}	
			
			recordCursor.close();
			
			Vector notiList = new Vector();
			Cursor notiCursor = helper.getNewNotifications();
			if(notiCursor.getCount() > 0){
				if(notiCursor.moveToFirst()){
					do{
						notiList.add(notiCursor.getString(1));
					} while (notiCursor.moveToNext());
				}
			}		
			notiCursor.close();
			
			
			//skip the user's own number and numbers already in the notification list
			if (!userNumber.equals(fromField) && ! notiList.contains(fromField)){		
			
				// The random id is both the notification id and the PendingIntent request code, so
				// each notification keeps its own extras even with FLAG_UPDATE_CURRENT.
				Random rnd = new Random();
				int newval = rnd.nextInt();
				notificationId = newval;
				Bundle notiBundle = new Bundle();
				notiBundle.putString("number", fromField);
				notiBundle.putString("name", contactName);
				notiBundle.putString("image", contactImage);	
				notiBundle.putInt("notiid", notificationId);	
				
				// Storing the number with its id makes later broadcasts from the same number skip
				// while that record stays among the new notifications.
				helper.insertNewNotification(fromField, notificationId + "");
				
				// Reads the default preferences, not the userdata file the field holds.
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
				String ringname = prefs.getString("ringtone", Settings.System.DEFAULT_NOTIFICATION_URI.toString());
				Boolean vibrate = prefs.getBoolean("vibrate", true);
				Boolean light = prefs.getBoolean("light", true);
				
				Intent nIntent = new Intent(context, Chat.class); //Calling from a broadcastreceiver
				nIntent.putExtras(notiBundle);
				PendingIntent intentWrapper = PendingIntent.getActivity(context, notificationId, nIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				
				// Time is shown as abbreviated month, day and 24-hour time.
				Long d = System.currentTimeMillis();
				SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, HH:mm");
				String s = sdf.format(new Date(d));
								
				NotificationCompat.Builder builder = new NotificationCompat.Builder(context);			
				builder.setContentIntent(intentWrapper);
				builder.setContentTitle(contactName);
				builder.setContentText("Online at " + s);
				builder.setTicker(contactName + " is now online");
				builder.setSmallIcon(R.drawable.status);	
				builder.setAutoCancel(true); //disappears after being clicked on..	
				builder.setSound(Uri.parse(ringname)); 
				
				// Pattern: wait 0 ms, vibrate 500 ms, pause 500 ms, vibrate 1000 ms.
				if (vibrate)
					builder.setVibrate(new long[] { 0, 500, 500, 1000 });
				
				if (light){
					builder.setLights(0xFFFF00FF,2000,1000);
				}
				
				NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.notify(notificationId, builder.getNotification());
			}
			
			// Only reached when the broadcast has extras; without them the database is never
			// opened.
			helper.close();
		}
	}
}

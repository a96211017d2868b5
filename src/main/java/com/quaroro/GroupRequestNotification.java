/*
 * Turns a group-invite broadcast into a status-bar notification. It copies the invite extras into
 * a bundle for GroupNotificationHandler, renaming "inviter" to "from". It also looks the inviter
 * up in local contacts for a display name, then posts a notification whose tap opens that handler.
 */
package com.quaroro;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import java.util.Random;

public class GroupRequestNotification extends BroadcastReceiver{

    String fromName;
   
    int notificationId;
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
	
		NotificationManager mNotificationManager = 
			(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	
		// A broadcast without extras is ignored.
		Bundle extras = intent.getExtras();
    
        if (extras != null) 
        {
            String sender = extras.getString("inviter");

            String groupName = extras.getString("groupname");

            String roomId =  extras.getString("room");
            
            String groupIcon = extras.getString("groupicon");
            
            String status = extras.getString("status");
        	
            
            Bundle data = new Bundle();
            data.putString("groupname", groupName);
            data.putString("from", sender);
            data.putString("room",roomId);
            data.putString("groupicon",groupIcon);
            data.putString("status",status);

    		AppointmentsHelper db;
    		    		
        	db = new AppointmentsHelper(context);
        	db.open();
        	
        	Cursor contactRecord = db.getContactRecord(sender);
    		
    		if (contactRecord.getCount() > 0) 
    		{

    			if (contactRecord.moveToFirst()) 
    			{
    		
    				// If several rows match, fromName ends as column 1 of the last row; with no
    				// match the raw sender string is shown.
    				do {
    				
    					fromName = contactRecord.getString(1);
    					
    				} while (contactRecord.moveToNext());
    			
    			}
    		} 
    		else
    			fromName = sender;
    		
    		contactRecord.close();
    		
    		db.close();
            
			Intent notificationIntent = new Intent(context, GroupNotificationHandler.class);
			
			notificationIntent.putExtras(data);

		    // Request code 0 with FLAG_UPDATE_CURRENT means a later invite overwrites the extras
		    // of an earlier pending intent, so an older notification opens with the newest
		    // invite's data.
		    PendingIntent contentIntent = 
					PendingIntent.getActivity( context, 

				            0, 

				            notificationIntent, 

				            PendingIntent.FLAG_UPDATE_CURRENT );

			Random generator2 = new Random(); 
		    notificationId = generator2.nextInt(); 	    
		    // With a fixed id, each new invite replaces the notification already shown instead of
		    // adding another.
		    notificationId = 592348756;
			String contentTitle = "New group invite from "+fromName;
	
			int icon = R.drawable.tyme;
			long when = System.currentTimeMillis();
			
			Notification notification = new Notification(icon, contentTitle, when);
	
			notification.setLatestEventInfo( context, fromName, "Please join my group "+groupName, contentIntent );
	
		    // Auto-cancel removes the notification once tapped; DEFAULT_ALL adds the default
		    // sound, vibration and lights.
		    notification.flags |= Notification.FLAG_AUTO_CANCEL;
		    
		    notification.defaults = Notification.DEFAULT_ALL;
		    
		    mNotificationManager.notify(notificationId, notification);
        }
	}	
}

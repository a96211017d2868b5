/*
 * Turns an incoming message broadcast (extras "number" and "message") into a status-bar
 * notification or a profile update. It first counts unread messages and unread contacts in the
 * local store, marks read any unread message whose sender is not a saved contact, and looks up the
 * sender's name and image. The message prefix then picks the branch: "%NOTIFICATION" opens
 * ConfirmActivity, "%UPDATEPROFILE" hands the message to UpdateDetails, and "%PROFILECOMMENT"
 * posts a fixed-id notification and also starts UpdateDetails. Any other text becomes a chat
 * notification unless the sender is blocked. Every notifying branch reads sound, vibration and
 * light settings from the default shared preferences.
 */
package com.quaroro;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.Random;

public class TymeNotifications extends BroadcastReceiver
{
	int notificationId;
	String senderNumber,senderName,senderImage="";
	/**
	 * Static, so these texts are shared by every receiver instance; the chat branch overwrites
	 * summaryText and tickerText on each message it shows.
	 */
	static String summaryText="",lastText="",tickerText="";
	/**
	 * Filled from the database at the start of onReceive; the chat branch uses them to pick the
	 * notification text, title and target screen.
	 */
	public int unreadCount=0,contactCount=0;
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		//unregister this receiver in case it was registered at runtime
		try
		{
			// Unregistering fails when the receiver is not registered at runtime; the exception is
			// swallowed so handling goes on.
			context.unregisterReceiver(this);			
		}
		catch(Exception e)
		{}
		NotificationManager mNotificationManager =
				(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Bundle extras = intent.getExtras();
		if (extras != null)
		{
			String number=extras.getString("number");
			senderNumber=number;
			String tymeMessage=extras.getString("message");
			
			// This connection is opened once for counting, cleanup and contact lookup, and it is
			// closed after the contact cursor.
			AppointmentsHelper  mDb = new AppointmentsHelper(context); mDb.open();
			try
			{
				Cursor unreadmessages=mDb.getUnreadMessages();
				Cursor unreadnumbers=	mDb.getUnreadContactNumbers();
				// Both counts are taken before the loop below marks messages from unknown senders
				// read, so those messages are still included in the counts.
				unreadCount=unreadmessages.getCount();
				contactCount=unreadnumbers.getCount();
				unreadnumbers.close();
				if (unreadmessages.moveToFirst())
				{
					do
					{
						// Column 1 of the unread-message cursor is used as the sender's number.
						String sender=unreadmessages.getString(1);
						// Unread messages from numbers with no contact record are marked read, so
						// later counts leave them out.
						if (!mDb.contactExists(sender))
						{
							mDb.markMessageRead(sender);
						}
					}
					while (unreadmessages.moveToNext());
				}
				unreadmessages.close();
			}catch(Exception e)
			{}
			// If several rows match, the last row wins: column 1 gives the name and column 3 the
			// image.
			Cursor contact=mDb.getContactRecord(number);
			if (contact.getCount() >0)
			{
				if(contact.moveToFirst())
				{
					do
					{
						senderName=contact.getString(1);												
						senderImage=contact.getString(3);
					}
					while (contact.moveToNext());	

				}
			}
			else
			{
				// For an unknown sender the raw number is shown as the name, with no image.
				senderName=number;	senderImage="";
			}
			contact.close();
			mDb.close();
		
			if (tymeMessage.startsWith("%NOTIFICATION"))
			{
				Bundle bundle = new Bundle(); 
				bundle.putString("result",tymeMessage);
				bundle.putString("from",senderName);
				Intent contactIntent = new Intent(context, ConfirmActivity.class);
				contactIntent.putExtras(bundle);
			
		   	 	// A random id keeps separate %NOTIFICATION alerts from replacing each other. Using
		   	 	// the same value as the request code gives each PendingIntent its own extras,
		   	 	// which FLAG_UPDATE_CURRENT would otherwise overwrite.
		   	 	notificationId = new Random().nextInt();  
				PendingIntent onClickIntent = PendingIntent.getActivity(context,notificationId, contactIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		 	 	SharedPreferences settings= PreferenceManager.getDefaultSharedPreferences(context);
	  
				// The ringtone preference is stored as a URI string, and the system default
				// notification sound is used when it is unset.
				String soundPreference=settings.getString("ringtone", Settings.System.DEFAULT_NOTIFICATION_URI.toString());			
				Boolean vibrate=settings.getBoolean("vibrate",true);
				Boolean flash=settings.getBoolean("light",true);
		   	 	
	  
				NotificationCompat.Builder mBuilder =new NotificationCompat.Builder(context);
				mBuilder.setContentIntent(onClickIntent);
				mBuilder.setSmallIcon(R.drawable.ic_notification);
				mBuilder.setContentTitle("New message from " + senderName);
				mBuilder.setAutoCancel(true);
				mBuilder.setSound(Uri.parse(soundPreference));
				if(vibrate)
				{
					// The pattern is a 0 ms delay, 500 ms on, 500 ms off, then 1000 ms on.
					mBuilder.setVibrate(new long[] { 0, 500, 500, 1000});
				}
				if (flash)
				{
					// The LED blinks magenta with 2000 ms on and 1000 ms off.
					mBuilder.setLights(Color.MAGENTA, 2000, 1000);
				}
				NotificationManager mNotifyManager =(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
				mNotifyManager.notify(notificationId, mBuilder.getNotification());
			}
			else if (tymeMessage.startsWith("%UPDATEPROFILE"))
			{
				// The whole message is passed on, and UpdateDetails strips the "%UPDATEPROFILE%"
				// prefix itself.
				new UpdateDetails(context).execute(new String[] {tymeMessage});
			}
			else if (tymeMessage.startsWith("%PROFILECOMMENT"))
			{	
				Bundle bundle = new Bundle(); 
				bundle.putString("result",tymeMessage);
				bundle.putString("from",senderName);
				AllMethods allMethods=new AllMethods(context);
				String myNumber=allMethods.getMyMobile();
				Intent contactIntent = new Intent(context,  ProfileOther.class).putExtra("number", myNumber);
				
				contactIntent.putExtras(bundle);
				
				// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each new
				// comment replaces the extras of the previous one.
				PendingIntent onClickIntent = PendingIntent.getActivity(context,0, contactIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		   	 	// With a fixed id, each new profile comment notification replaces the one before
		   	 	// it.
		   	 	notificationId = 592348757;  	 	
		 	 	SharedPreferences settings= PreferenceManager.getDefaultSharedPreferences(context);
	  
				String soundPreference=settings.getString("ringtone", Settings.System.DEFAULT_NOTIFICATION_URI.toString());			
				Boolean vibrate=settings.getBoolean("vibrate",true);
				Boolean flash=settings.getBoolean("light",true);
		   		 	 
				NotificationCompat.Builder mBuilder =new NotificationCompat.Builder(context);
				mBuilder.setContentIntent(onClickIntent);
				mBuilder.setSmallIcon(R.drawable.ic_notification);
				if (tymeMessage.startsWith("%PROFILECOMMENT%LIKE"))
				{
					mBuilder.setContentTitle(senderName + " liked your profile");
				}
				else if (tymeMessage.startsWith("%PROFILECOMMENT%DISLIKE"))
				{
					mBuilder.setContentTitle(senderName + " disliked your profile");
				}
				else if (tymeMessage.startsWith("%PROFILECOMMENT%COMMENT:"))
				{
					// A limit of 2 keeps any further colons in the comment text;
					// "%PROFILECOMMENT%COMMENT:nice:)" gives parts[1] = "nice:)".
					String[] parts=tymeMessage.split(":", 2);
					
					mBuilder.setContentTitle(senderName + " commented " + parts[1]);
					Log.d("profilecomment", parts[0] + ":" + parts[1]);
				}
				else
				{
					mBuilder.setContentTitle("New Comment");
				}
				mBuilder.setAutoCancel(true);
				mBuilder.setSound(Uri.parse(soundPreference));
				if(vibrate)
				{
					mBuilder.setVibrate(new long[] { 0, 500, 500, 1000});
				}
				if (flash)
				{
					mBuilder.setLights(Color.MAGENTA, 2000, 1000);
				}
				
				NotificationManager mNotifyManager =(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
				mNotifyManager.notify(notificationId, mBuilder.getNotification());
				
				new UpdateDetails(context).execute(new String[] {tymeMessage});
			}
			else
			{			
		 	 	AppointmentsHelper  dContact = new AppointmentsHelper(context); dContact.open();
				// A blocked sender gets no notification and no "newnoti" broadcast.
				boolean blocked=dContact.isContactBlocked(number);
				dContact.close(); 
				
				if (!blocked)
				{
		 			Bundle bundle = new Bundle(); 
					bundle.putString("number",number);
					bundle.putString("name",senderName);
					bundle.putString("image", senderImage);
			
					Intent contactIntent;
					
				 
					// a single unread message
					if (unreadCount==1)
					{
						// For one unread message, the message body is shown, e.g. "1 new message
						// from Ann" becomes the fallback text.
						summaryText=unreadCount +  " new message from " + senderName;
						
						tickerText=senderName;
						
						String message=extras.getString("message");
						
						tickerText=message;
						
						// Bodies that start with "%" are control messages, so the summary is shown
						// in their place.
						if (tickerText.startsWith("%"))
							tickerText=summaryText;
						
						contactIntent = new Intent(context, Chat_MultipleWindows.class);
					}
					else if (contactCount==1)
					{
						summaryText=unreadCount + " new messages from " + senderName;
						tickerText=unreadCount + " new messages from " + senderName;
					
							String message=extras.getString("message");
						
							tickerText=message;
							if (message.startsWith("%"))
								tickerText=summaryText;
							contactIntent = new Intent(context, Chat_MultipleWindows.class);		
	
					}
					else if (contactCount>1)
					{
						// With messages from several contacts the contact list is opened; 5
						// messages from 3 contacts gives "5 new messages from 3 people".
						summaryText=unreadCount + " new messages from " + contactCount + " people";
						tickerText=unreadCount + " new messages from " + contactCount + " people";
						
						
						contactIntent = new Intent(context, ChatContacts.class);
					}
					else
					{
						// Reached when contactCount is 0 and unreadCount is not 1, e.g. when the
						// count queries failed and both counts stayed 0.
						summaryText=unreadCount + " new messages from " + senderName;
						
						tickerText=unreadCount + " new messages from " + senderName;
					
						String message=extras.getString("message");
						
						tickerText=message;
						contactIntent = new Intent(context, Chat_MultipleWindows.class);
						if (message.startsWith("%"))
							tickerText=summaryText;
					}
		
					contactIntent.putExtras(bundle);
					// Request code 0 and FLAG_UPDATE_CURRENT make the latest sender's extras
					// replace the earlier ones on the shared PendingIntent.
					PendingIntent onClickIntent = PendingIntent.getActivity(context,0, contactIntent,PendingIntent.FLAG_UPDATE_CURRENT);
			   	 	
			   	 	// A fixed id makes each chat notification replace the previous one instead of
			   	 	// stacking.
			   	 	notificationId = 592348756;  
			   	 	
			 	 	SharedPreferences settings= PreferenceManager.getDefaultSharedPreferences(context);
		  
					String soundPreference=settings.getString("ringtone", Settings.System.DEFAULT_NOTIFICATION_URI.toString());			
					Boolean vibrate=settings.getBoolean("vibrate",true);
					Boolean flash=settings.getBoolean("light",true);
			   		 	 
					NotificationCompat.Builder mBuilder =new NotificationCompat.Builder(context);
					mBuilder.setContentIntent(onClickIntent);
					
						
					
					// The sender's name is the title whenever one person is involved; mixed
					// senders get the app name.
					if ((unreadCount==1)  || (unreadCount==0) || (contactCount==1))
					{
						mBuilder.setContentTitle(senderName);
					}
					else
					{
						mBuilder.setContentTitle(context.getResources().getString(R.string.appname));
					}
					 
					
					mBuilder.setContentText(tickerText);
					mBuilder.setTicker(tickerText); 
					mBuilder.setSmallIcon(R.drawable.ic_notification);
					mBuilder.setAutoCancel(true);
					mBuilder.setSound(Uri.parse(soundPreference));
					if(vibrate)
					{
						mBuilder.setVibrate(new long[] { 0, 500, 500, 1000});
					}
					if (flash)
					{
						mBuilder.setLights(Color.MAGENTA, 2000, 1000);
					}
					
					NotificationManager mNotifyManager =(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
					mNotifyManager.notify(notificationId, mBuilder.getNotification());
					Log.d("newnotitymecontact", "-"+senderNumber+"="+number);
					// The broadcast is limited to this app's package and carries the notification
					// id and sender number for in-app listeners.
					Intent send=new Intent("newnoti").setPackage(context.getPackageName()).putExtra("notiid", notificationId).putExtra("fromnumber", senderNumber);
					
					context.sendBroadcast(send);
				}
			}
		}
	}
}

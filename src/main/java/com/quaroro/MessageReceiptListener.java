/*
 * Handles delivery receipts. It marks the message whose id matches the receipt as delivered in
 * AppointmentsHelper. If shared preferences say a chat screen is active, and the sender's JID
 * starts with the stored current chat, it broadcasts the newchat action so that screen can
 * refresh.
 */
package com.quaroro;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;

class MessageReceiptListener implements ReceiptReceivedListener {
		
	final Xmppclient xmpp;
	

	  MessageReceiptListener(Xmppclient xmppclient) {
		super();
		xmpp = xmppclient;
	}

	public void onReceiptReceived(String fromJID, String toJID,
	    String receiptID) {
		
		// mark message delivered
		xmpp.appointmentsHelper.open();
		xmpp.appointmentsHelper.markMessageDelivered(receiptID);
		xmpp.appointmentsHelper.close();
		
		
		  SharedPreferences prefs = xmpp.getSharedPreferences(xmpp.prefsFileName, Activity.MODE_PRIVATE);
		  boolean activityPresent = prefs.getBoolean("active",false);
		  String currentChat = prefs.getString("currentchat", null); 
		 
		  if(activityPresent){
			  // a chat activity is open; refresh it if it shows this contact
			  try{
				  // A sender JID such as 12345@host/phone matches a stored currentchat of 12345.
				  // If currentchat is missing, startsWith throws and the catch skips the
				  // broadcast.
				  if(fromJID.startsWith(currentChat)){
					  
					  Intent intent = new Intent();
					  intent.setAction("newchat");  
					  xmpp.getApplicationContext().sendBroadcast(intent);
					  
				  }
			  }
			  catch(Exception e1){
				  
				  
			  }
			  
		  }
	}
	}

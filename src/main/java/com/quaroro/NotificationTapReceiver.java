package com.quaroro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// pick variables as tapped to open the activity
class NotificationTapReceiver extends BroadcastReceiver{

	final ChatContacts chats;
	

		 NotificationTapReceiver(ChatContacts variouschats) {
		super();
		chats = variouschats;
	}

		@Override
		public void onReceive(Context context, Intent intent) {
			
			// get the notification id 
			int intentValue = intent.getIntExtra("notiid", 0);
			
			// restart that activity with correct id
			Intent dialogIntent = chats.getIntent();
			dialogIntent.putExtra("notiid", intentValue);

			chats.finish();
			
			chats.startActivity(dialogIntent);
			
		}
		
	}

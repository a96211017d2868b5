/*
 * Broadcast receiver for Chat_MultipleWindows. On a new-chat broadcast it cancels the notification
 * named by the "notiid" extra (0 when absent) and the "fromnumber" extra. It then resets
 * loadedCount to 0.
 */
package com.quaroro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class NewChatReceiver extends BroadcastReceiver{
	final Chat_MultipleWindows owner;
	NewChatReceiver(Chat_MultipleWindows owner){
		this.owner = owner;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// If CancelNotification throws, the loadedCount reset is skipped and the receiver returns
		// without any message.
		try{
			owner.CancelNotification(owner, intent.getIntExtra("notiid", 0),intent.getStringExtra("fromnumber"));
		
		Log.d("newchatgotbroadcast","-");
		owner.loadedCount = 0 ;
		}catch (Exception e) {
		}
	}


}

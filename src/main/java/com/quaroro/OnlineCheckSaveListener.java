/*
 * Saves the online check selection. After resetSubscriptions, each id in hashTags is marked
 * subscribed and an "updatenumbers" broadcast is sent. A success alert then appears, and its Ok
 * button finishes the screen.
 */
package com.quaroro;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

class OnlineCheckSaveListener implements View.OnClickListener {
	final OnlineCheck check;

	OnlineCheckSaveListener(OnlineCheck check) {
		this.check = check;
	}

	@Override
	public void onClick(View v) {
		// save selected
		AppointmentsHelper helper=new AppointmentsHelper(this.check);
		helper.open();
		helper.resetSubscriptions();
		
		for(int i=0;i<this.check.hashTags.size();i++){
			
			
			helper.markContactSubscribed(this.check.hashTags.elementAt(i).toString());
			
			
		}
		
		helper.close();
		// The broadcast is sent after the helper closes, once every mark has been written.
		this.check.sendBroadcast(new Intent("updatenumbers"));
		
		new AlertDialog.Builder(this.check)
        .setTitle("Success!")
        .setMessage("You will now recieve a notification when the selected people come online.Thank you!")
        .setPositiveButton("Ok", new OnlineCheckSuccessOkListener(this))
        .create().show();
		
	}
}

package com.quaroro;

import android.content.DialogInterface;

class ContactAddFinishListener implements DialogInterface.OnClickListener {
	
	final ContactAdd activity;
	
	ContactAddFinishListener(ContactAdd activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		// The activity is finished first, then the dialog that belongs to it is dismissed.
		activity.finish();
		dialog.cancel();
	}
};

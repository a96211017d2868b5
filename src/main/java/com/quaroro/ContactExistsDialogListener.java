package com.quaroro;

import android.content.DialogInterface;

/**
 * Dismisses the duplicate-number alert; nothing is saved and the activity stays open.
 */
class ContactExistsDialogListener implements DialogInterface.OnClickListener {

	final ContactAddClickListener parentListener;
	
	ContactExistsDialogListener(ContactAddClickListener parentListener){
		this.parentListener=parentListener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
	
};

package com.quaroro;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog; the group field is not read.
 */
class CreateGroupDialogListener implements DialogInterface.OnClickListener{

	final CreateGroup group;
	
	CreateGroupDialogListener(CreateGroup group){
		this.group=group;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.cancel();
	}
}

package com.quaroro;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog; the group field is not read.
 */
class CreateGroup1DialogListener implements DialogInterface.OnClickListener{

	final CreateGroup1 group;
	
	CreateGroup1DialogListener(CreateGroup1 group){
		this.group=group;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.cancel();
	}
}

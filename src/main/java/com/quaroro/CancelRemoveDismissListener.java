/*
 * The "No" button of RemoveUserLongClickListener's remove confirmation; it cancels the dialog, so
 * no user is removed.
 */
package com.quaroro;

import android.content.DialogInterface;

class CancelRemoveDismissListener implements DialogInterface.OnClickListener{
	final RemoveUserLongClickListener owner;
	
	CancelRemoveDismissListener(RemoveUserLongClickListener owner){
		this.owner = owner;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}

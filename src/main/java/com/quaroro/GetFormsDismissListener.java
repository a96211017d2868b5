/*
 * Dialog button handler used by Chat_MultipleWindows$GetForms; a press cancels the dialog and does
 * nothing more.
 */
package com.quaroro;

import android.content.DialogInterface;

class GetFormsDismissListener implements DialogInterface.OnClickListener {
	final Chat_MultipleWindows$GetForms owner;	

	GetFormsDismissListener(Chat_MultipleWindows$GetForms owner){
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}

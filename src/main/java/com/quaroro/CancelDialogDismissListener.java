/*
 * Dialog button handler for ConfirmActivity; a press cancels the dialog and leaves the activity
 * alone.
 */
package com.quaroro;

import android.content.DialogInterface;

class CancelDialogDismissListener implements DialogInterface.OnClickListener {

	final ConfirmActivity owner;

	CancelDialogDismissListener(ConfirmActivity owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

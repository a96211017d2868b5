/*
 * Dialog button handler for ConfirmActivity; a press cancels the dialog and changes no other
 * state.
 */
package com.quaroro;

import android.content.DialogInterface;

class ConfirmDialogDismissListener implements DialogInterface.OnClickListener {
	final ConfirmActivity owner;

	ConfirmDialogDismissListener(ConfirmActivity owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

/*
 * Dialog button handler for CheckImage; a press cancels the dialog and changes no other state.
 */
package com.quaroro;

import android.content.DialogInterface;

class CheckDialogDismissListener implements DialogInterface.OnClickListener {
	final CheckImage owner;

	CheckDialogDismissListener(CheckImage owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

/*
 * Dialog button listener that keeps a reference to the AdminGroupRemoveUser activity that created
 * it.
 */
package com.quaroro;

import android.content.DialogInterface;

class AdminRemoveDialogListener implements DialogInterface.OnClickListener {
	final AdminGroupRemoveUser activity;

	AdminRemoveDialogListener(AdminGroupRemoveUser activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
	}
}

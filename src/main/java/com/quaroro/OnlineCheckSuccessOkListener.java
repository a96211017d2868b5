/*
 * Ok handler for the save success alert; it finishes the online check screen through its parent
 * listener, then cancels the dialog.
 */
package com.quaroro;

import android.content.DialogInterface;

class OnlineCheckSuccessOkListener implements DialogInterface.OnClickListener {
	final OnlineCheckSaveListener parent;

	OnlineCheckSuccessOkListener(OnlineCheckSaveListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.parent.check.finish();
		dialog.cancel();
	}
}

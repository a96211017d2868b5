/*
 * The "No" button of the unblock dialog: it cancels the dialog and leaves the contact blocked.
 */
package com.quaroro;

import android.content.DialogInterface;

class UnblockCancelListener implements DialogInterface.OnClickListener {
	final ContactBlockClickListener listener;

	UnblockCancelListener(ContactBlockClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}

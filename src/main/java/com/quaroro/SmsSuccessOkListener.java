/*
 * Ok handler for the SMS success dialog that cancels the dialog and does nothing more.
 */
package com.quaroro;

import android.content.DialogInterface;

class SmsSuccessOkListener implements DialogInterface.OnClickListener {
	final SendSmsTask task;

	SmsSuccessOkListener(SendSmsTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

/*
 * Negative button handler for the send failure alert that only cancels the dialog; the task
 * reference goes unused.
 */
package com.quaroro;

import android.content.DialogInterface;

class SmsRetryCancelListener implements DialogInterface.OnClickListener {
	final SendSmsTask task;

	SmsRetryCancelListener(SendSmsTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

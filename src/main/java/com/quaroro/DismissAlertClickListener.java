/*
 * OK button of CreateGroupTask's error alert; it only cancels the alert, since the spinner was
 * dismissed before the alert appeared.
 */
package com.quaroro;

import android.content.DialogInterface;

class DismissAlertClickListener implements android.content.DialogInterface.OnClickListener {
	final CreateGroupTask parent;
	DismissAlertClickListener(CreateGroupTask p) {
		parent = p;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

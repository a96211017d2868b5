/*
 * Negative button of the SMS-invite confirmation; it cancels the dialog without sending any
 * invites.
 */
package com.quaroro;

import android.content.DialogInterface;

class CancelInviteSmsClickListener implements android.content.DialogInterface.OnClickListener {
	final SendInviteSmsClickListener parent;
	CancelInviteSmsClickListener(SendInviteSmsClickListener p) {
		parent = p;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}

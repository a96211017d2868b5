/*
 * Yes button of the SMS-invite confirmation; it starts a SendSmsTask for the InvitePeople screen
 * held by the parent listener, then cancels the dialog.
 */
package com.quaroro;

import android.content.DialogInterface;

class ConfirmInviteSmsClickListener implements android.content.DialogInterface.OnClickListener {
	final SendInviteSmsClickListener parent;
	ConfirmInviteSmsClickListener(SendInviteSmsClickListener p) {
		parent = p;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
		new SendSmsTask(parent.people).execute(new String[0]);
		dialog.cancel();
	}
}

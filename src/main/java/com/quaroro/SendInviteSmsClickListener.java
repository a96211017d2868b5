/*
 * Asks for confirmation before sending SMS invites. Yes starts sending through
 * ConfirmInviteSmsClickListener, and No cancels the dialog.
 */
package com.quaroro;

import android.app.AlertDialog;
import android.view.View;

class SendInviteSmsClickListener implements View.OnClickListener {
	final InvitePeople people;
	SendInviteSmsClickListener(InvitePeople p) {
		people = p;
	}
	@Override
	public void onClick(View arg0) {
		String message ="";
		int total = people.selectedTags.size();
		// The selected count picks the wording: 1 gives "Send 1 invite via sms?", 3 gives "Send 3
		// invites via sms?", and 0 gives "Send 0 invites via sms?".
		if (total==1){
			message="Send "+total+" invite via sms?";
		}else{
			message="Send "+total+" invites via sms?";
		}

		AlertDialog alertDialog = new AlertDialog.Builder(
				people)
				.setTitle("Alert")
				.setMessage(message)
				.setPositiveButton("Yes", new ConfirmInviteSmsClickListener(this))
				.setNegativeButton("No", new CancelInviteSmsClickListener(this))
				.create();
		alertDialog.show();	
	}
}

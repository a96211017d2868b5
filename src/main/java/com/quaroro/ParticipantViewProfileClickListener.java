package com.quaroro;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class ParticipantViewProfileClickListener implements View.OnClickListener {
	final Chat_MultipleWindows$TymeHorizontaliconsAdapter owner;
	
	ParticipantViewProfileClickListener(Chat_MultipleWindows$TymeHorizontaliconsAdapter owner){
		this.owner = owner;
	}

	public void onClick(View v) {
		// Only numbers made entirely of digits (at least one) continue. Any other chat id makes
		// the tap do nothing.
		if (Chat_MultipleWindows.currentNumber
				.matches("\\d+")) {
			
			AppointmentsHelper dbDash = new AppointmentsHelper(
					owner.chatWindows.getApplicationContext());
			dbDash.open();
			Boolean exists = dbDash
					.contactExists(
							Chat_MultipleWindows.currentNumber);

			// The profile screen receives the number under the extra "number". Contacts that are
			// not in the phone book get a toast instead.
			if (exists) {
			owner.chatWindows.startActivity(new Intent(
					owner.chatWindows, ProfileOther.class)
					.putExtra(
							"number",
							Chat_MultipleWindows.currentNumber));
			}else{
				Toast.makeText(owner.chatWindows.getApplicationContext(), "This profile cannot be viewed. Add the contact to phonebook", Toast.LENGTH_LONG).show();
			}

		}
	}
}

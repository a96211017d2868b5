package com.quaroro;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class ViewProfileClickListener2 implements View.OnClickListener {
	final Chat_MultipleWindows$TymeHorizontaliconsAdapter owner;
	
	ViewProfileClickListener2(Chat_MultipleWindows$TymeHorizontaliconsAdapter owner){
		this.owner = owner;
	}

	public void onClick(View v) {
		// Only numbers made entirely of digits (at least one) continue. Any other chat id makes
		// the tap do nothing.
		if (Chat_MultipleWindows.currentChatNumber
				.matches("\\d+")) {
			
			AppointmentsHelper dbDash = new AppointmentsHelper(
					owner.activity.getApplicationContext());
			dbDash.open();
			Boolean exists = dbDash
					.contactExists(
							Chat_MultipleWindows.currentChatNumber);

			// The profile screen receives the number under the extra "number". Contacts that are
			// not in the phone book get a toast instead.
			if (exists) {
			owner.activity.startActivity(new Intent(
					owner.activity, ProfileOther.class)
					.putExtra(
							"number",
							Chat_MultipleWindows.currentChatNumber));
			}else{
				Toast.makeText(owner.activity.getApplicationContext(), "This profile cannot be viewed. Add the contact to phonebook", Toast.LENGTH_LONG).show();
			}

		}
	}
}

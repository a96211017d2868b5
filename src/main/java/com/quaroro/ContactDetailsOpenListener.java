package com.quaroro;

import android.content.Intent;
import android.view.View;

class ContactDetailsOpenListener implements View.OnClickListener{

	final ContactDetails activity;
	ContactDetailsOpenListener(ContactDetails activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
			
		// Opens ContactProfile for this contact; the number is passed in the "number" extra.
		Intent i = new Intent(activity, ContactProfile.class);
		i.putExtra("number", activity.number);
		activity.startActivity(i);
	}
};

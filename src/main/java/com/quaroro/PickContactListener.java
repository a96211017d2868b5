package com.quaroro;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

class PickContactListener implements View.OnClickListener
{
	final Registration_2 registration;

	PickContactListener(Registration_2 registration)
	{
		this.registration = registration;
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			// Request code 4 identifies the picked contact in the activity result; launch failures
			// are silently ignored.
			registration.startActivityForResult(pickContactIntent, 4);
		}
		catch (Exception ex)
		{
		}
	}
}

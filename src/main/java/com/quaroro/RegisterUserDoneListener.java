package com.quaroro;

import android.content.DialogInterface;

class RegisterUserDoneListener implements DialogInterface.OnClickListener
{
	final RegisterUser registerUser;

	RegisterUserDoneListener(RegisterUser registerUser)
	{
		this.registerUser = registerUser;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		// Closes the dialog first, then notifies the registration callback.
		dialog.cancel();
		registerUser.callback.done();
	}
}

package com.quaroro;

import android.content.DialogInterface;

class RegisterUserCancelListener implements DialogInterface.OnClickListener
{
	final RegisterUser registerUser;

	RegisterUserCancelListener(RegisterUser registerUser)
	{
		this.registerUser = registerUser;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		// Closes the dialog with no further action.
		dialog.cancel();
	}
}

package com.quaroro;

import android.content.DialogInterface;

class RegisterUserCancelSecondListener implements DialogInterface.OnClickListener
{
	final RegisterUser registerUser;

	RegisterUserCancelSecondListener(RegisterUser registerUser)
	{
		this.registerUser = registerUser;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		// Only dismisses the dialog; RegisterUser is left unchanged.
		dialog.cancel();
	}
}

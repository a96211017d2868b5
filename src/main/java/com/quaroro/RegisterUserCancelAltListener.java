package com.quaroro;

import android.content.DialogInterface;

class RegisterUserCancelAltListener implements DialogInterface.OnClickListener
{
	final RegisterUser registerUser;

	RegisterUserCancelAltListener(RegisterUser registerUser)
	{
		this.registerUser = registerUser;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		// Only dismisses the dialog; RegisterUser is left unchanged.
		dialog.cancel();
	}
}

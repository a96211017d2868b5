package com.quaroro;

import android.content.DialogInterface;

class ConfirmCancelListener implements DialogInterface.OnClickListener
{
	final PhoneNumberSubmitListener parentListener;

	ConfirmCancelListener(PhoneNumberSubmitListener parentListener)
	{
		this.parentListener = parentListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Dismisses the confirmation only; nothing is sent and the entered values stay cached.
		dialog.cancel();
	}
}

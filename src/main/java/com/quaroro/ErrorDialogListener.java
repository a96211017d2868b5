package com.quaroro;

import android.content.DialogInterface;

class ErrorDialogListener implements DialogInterface.OnClickListener
{
	final SmsAuthTask task;

	ErrorDialogListener(SmsAuthTask task)
	{
		this.task = task;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Only closes the error notice; the user stays on registration to retry.
		dialog.cancel();
	}
}

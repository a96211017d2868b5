package com.quaroro;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener
{
	final SmsAuthTask task;

	FinishDialogListener(SmsAuthTask task)
	{
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
		// Closes registration after the success notice, which asks for a restart.
		task.registration.finish();
	}
}

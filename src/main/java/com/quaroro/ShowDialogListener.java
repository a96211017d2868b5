package com.quaroro;

import android.app.AlertDialog;
import android.view.View;

class ShowDialogListener implements View.OnClickListener
{
	final Registration_2 registration;
	final AlertDialog dialog;

	ShowDialogListener(Registration_2 registration, AlertDialog dialog)
	{
		this.registration = registration;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		// Shows the same prebuilt dialog on every click.
		dialog.show();
	}
}

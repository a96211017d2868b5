/*
 * Dialog button handler that only cancels its dialog, which closes it and fires any cancel
 * listener set on it.
 */
package com.quaroro;

import android.content.DialogInterface;

class GetFormsDialogCancelListener implements DialogInterface.OnClickListener {
	final Chat$GetForms forms;

	GetFormsDialogCancelListener(Chat$GetForms forms) {
		this.forms = forms;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}

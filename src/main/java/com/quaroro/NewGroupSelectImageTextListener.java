package com.quaroro;

import android.app.AlertDialog;
import android.view.View;

/**
 * Shows a dialog the caller built beforehand.
 */
class NewGroupSelectImageTextListener implements View.OnClickListener {
	final NewGroup group;
	final AlertDialog dialog;

	NewGroupSelectImageTextListener(NewGroup group, AlertDialog dialog) {
		this.group = group;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.show();
	}
}

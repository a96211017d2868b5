/*
 * Cancel button of the leave-group dialog; it dismisses the dialog so no removal request is sent.
 */
package com.quaroro;

import android.app.Dialog;
import android.view.View;

class CancelRemoveClickListener implements View.OnClickListener {
	final Dialog dialog;
	final LeaveGroupClickListener parent;
	CancelRemoveClickListener(LeaveGroupClickListener p, Dialog d) {
		parent = p;
		dialog = d;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

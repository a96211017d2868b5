/*
 * Dismisses the member action dialog it was built with; MemberItemClickListener hides the view it
 * is attached to.
 */
package com.quaroro;

import android.app.Dialog;
import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {
	final Dialog dialog;
	final MemberItemClickListener parent;
	CloseDialogClickListener(MemberItemClickListener p, Dialog d) {
		parent = p;
		dialog = d;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

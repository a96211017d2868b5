/*
 * Click handler that only dismisses the given dialog; the stored profile reference plays no part
 * in the click.
 */
package com.quaroro;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	final ProfileOther profile;
	final Dialog dialog;

	DialogDismissListener(ProfileOther profile, Dialog inputDialog) {
		this.profile = profile;
		this.dialog = inputDialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();

	}
}

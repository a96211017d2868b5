/*
 * Click handler that first dismisses the given dialog and then asks the ProfileOther screen to
 * open its comment box.
 */
package com.quaroro;

import android.app.Dialog;
import android.view.View;

class CommentDialogOpenListener implements View.OnClickListener {

	final ProfileOther profile;
	final Dialog dialog;

	CommentDialogOpenListener(ProfileOther profile, Dialog inputDialog) {
		this.profile = profile;
		this.dialog = inputDialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		this.profile.opencommentbox();

	}
}

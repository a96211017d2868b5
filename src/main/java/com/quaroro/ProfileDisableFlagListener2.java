/*
 * Click handler that sets the static Profile.coverMode flag to false before showing its alert
 * dialog.
 */
package com.quaroro;

import android.app.AlertDialog;
import android.view.View;

class ProfileDisableFlagListener2 implements View.OnClickListener {
	final Profile profile;
	final AlertDialog dialog;

	ProfileDisableFlagListener2(Profile profile, AlertDialog dialog) {
		this.profile = profile;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		
		 Profile.coverMode =false;
		 
		 this.dialog.show();
	}
}

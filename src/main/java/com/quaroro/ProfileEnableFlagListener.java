/*
 * Click handler that sets the shared static Profile.coverMode flag to true, then shows the given
 * alert dialog.
 */
package com.quaroro;

import android.app.AlertDialog;
import android.view.View;

class ProfileEnableFlagListener implements View.OnClickListener {
	final Profile profile;
	final AlertDialog dialog;

	ProfileEnableFlagListener(Profile profile, AlertDialog dialog) {
		this.profile = profile;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		
		 Profile.coverMode =true;
		 
		 this.dialog.show();
	}
}

package com.quaroro;

import android.view.View;

/**
 * A tap on the profile's status text brings up the status dialog, where the status can be voted
 * on.
 */
class TymeBringUpStatusDialogListener implements View.OnClickListener {
	final ProfileOther profile;

	TymeBringUpStatusDialogListener(ProfileOther profile) {
		this.profile = profile;
	}

	@Override
	public void onClick(View v) {
		profile.showStatusDialog(true);
	}
}

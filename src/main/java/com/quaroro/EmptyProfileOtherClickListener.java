/*
 * Click handler tied to a ProfileOther screen that takes no action when clicked.
 */
package com.quaroro;

import android.view.View;

class EmptyProfileOtherClickListener implements View.OnClickListener {
	final ProfileOther profile;

	EmptyProfileOtherClickListener(ProfileOther profile) {
		this.profile = profile;
	}

	@Override
	public void onClick(View v) {
	}
}

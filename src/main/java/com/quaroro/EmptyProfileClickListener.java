/*
 * Click handler tied to a Profile screen whose click does nothing.
 */
package com.quaroro;

import android.view.View;

class EmptyProfileClickListener implements View.OnClickListener {
	final Profile profile;

	EmptyProfileClickListener(Profile profile) {
		this.profile = profile;
	}

	@Override
	public void onClick(View v) {
	}
}

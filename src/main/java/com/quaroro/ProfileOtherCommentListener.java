/*
 * Click handler that asks the ProfileOther screen to open its comment box; it keeps no state
 * beyond that screen.
 */
package com.quaroro;

import android.annotation.SuppressLint;
import android.view.View;

class ProfileOtherCommentListener implements View.OnClickListener{
	final ProfileOther profile;

	ProfileOtherCommentListener(ProfileOther profile) {
		this.profile = profile;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {	
		this.profile.opencommentbox();
	}
}

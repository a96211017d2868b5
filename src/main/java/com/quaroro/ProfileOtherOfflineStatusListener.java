/*
 * Sets the viewed profile's ok/no state to 0 and 1. It updates both labels, makes only the no icon
 * active, stores the same values in okValue and noValue, and sends them through sendLikeStatus.
 */
package com.quaroro;

import android.view.View;
import android.widget.ImageButton;

class ProfileOtherOfflineStatusListener implements View.OnClickListener {
	final ProfileOther profile;
	final ImageButton onlineButton;
	final ImageButton offlineButton;

	ProfileOtherOfflineStatusListener(ProfileOther profile, ImageButton online,ImageButton offline) {
		this.profile = profile;
		this.onlineButton = online;
		this.offlineButton = offline;
	}

	@Override
	public void onClick(View v) {
		
		this.profile.okLabel.setText("0");
		this.profile.noLabel.setText("1");
		
		onlineButton.setImageDrawable(this.profile
				.getApplicationContext().getResources()
				.getDrawable(R.drawable.ok_icon));
		offlineButton.setImageDrawable(this.profile
				.getApplicationContext().getResources()
				.getDrawable(R.drawable.no_icon_active));
		
		this.profile.okValue = "0";
		this.profile.noValue="1";

		// The "0" and "1" passed here match the values just shown and stored.
		this.profile.sendLikeStatus(this.profile.myNumber,
				this.profile.profileNumber, "0", "1",
				this.profile.displayName,
				"10/22/2014", "id");

	}
}

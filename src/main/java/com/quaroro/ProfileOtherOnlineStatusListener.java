/*
 * Sets the viewed profile's ok/no state to 1 and 0. It updates both labels, makes only the ok icon
 * active, stores the same values in okValue and noValue, and sends them through sendLikeStatus.
 */
package com.quaroro;

import android.view.View;
import android.widget.ImageButton;

class ProfileOtherOnlineStatusListener implements View.OnClickListener {
	final ProfileOther profile;
	final ImageButton onlineButton;
	final ImageButton offlineButton;

	ProfileOtherOnlineStatusListener(ProfileOther profile,ImageButton online,ImageButton offline) {
		this.profile = profile;
		this.onlineButton = online;
		this.offlineButton = offline;
	}

	@Override
	public void onClick(View v) {
		
		this.profile.okLabel.setText("1");
		this.profile.noLabel.setText("0");
		
		onlineButton.setImageDrawable(this.profile
				.getApplicationContext().getResources()
				.getDrawable(R.drawable.ok_icon_active));
		offlineButton.setImageDrawable(this.profile
				.getApplicationContext().getResources()
				.getDrawable(R.drawable.no_icon));
		
		
		this.profile.okValue = "1";
		this.profile.noValue="0";

		// The "1" and "0" passed here match the values just shown and stored.
		this.profile.sendLikeStatus(this.profile.myNumber,
				this.profile.profileNumber, "1", "0",
				this.profile.displayName,
				"10/22/2014", "id");
		
		

	}
}

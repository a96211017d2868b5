/*
 * Broadcast receiver that logs a line and then asks the ProfileOther screen to fetch its like
 * status again each time the broadcast arrives.
 */
package com.quaroro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class PullCommentsReceiver extends BroadcastReceiver {
	final ProfileOther profile;

	PullCommentsReceiver(ProfileOther profile) {
		this.profile = profile;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.d("newccommentsaved", "pulling server comments");
		this.profile.fetchLikeStatus();
	}
}

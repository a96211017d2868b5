/*
 * Broadcast receiver that empties the profile screen's comment adapter, redraws the list, and then
 * reloads comments through the profile.
 */
package com.quaroro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class CommentsClearedReceiver extends BroadcastReceiver {
	final ProfileOther profile;

	CommentsClearedReceiver(ProfileOther profile) {
		this.profile = profile;
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {

		this.profile.listAdapter.clearthis();
		// The list is redrawn before reloading so the old rows disappear even if loading adds
		// none.
		this.profile.listAdapter.notifyDataSetChanged();
		Log.d("gotit", "--");
		this.profile.loadComments();
	}
}

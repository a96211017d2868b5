/*
 * On dialog cancel, deletes the pending image at imageUri through the content resolver, then nulls
 * the uri so a later cancel skips the delete.
 */
package com.quaroro;

import android.content.DialogInterface;

class ProfileCancelListener implements DialogInterface.OnCancelListener {
	final Profile profile;

	ProfileCancelListener(Profile profile) {
		this.profile = profile;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (profile.imageUri != null) {
			profile.getContentResolver().delete(
					profile.imageUri, null, null);
			profile.imageUri = null;
		}
	}
}

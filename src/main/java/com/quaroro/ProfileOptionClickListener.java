/*
 * Dialog item handler for the picture source choice: item 0 launches the camera, and any other
 * item opens the gallery.
 */
package com.quaroro;

import android.content.DialogInterface;

class ProfileOptionClickListener implements DialogInterface.OnClickListener {
	final Profile profile;

	ProfileOptionClickListener(Profile profile) {
		this.profile = profile;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		if (which == 0) {
			
			profile.launchCamera();
			
			
		} else {
			
		    profile.launchGallery();
		}
		
	}
}

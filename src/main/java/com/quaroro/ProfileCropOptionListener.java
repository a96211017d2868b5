/*
 * Starts the crop app picked in a dialog. The request code depends on the index given at
 * construction: 5 when it is above 3, otherwise 2.
 */
package com.quaroro;

import android.content.DialogInterface;

import java.util.ArrayList;

class ProfileCropOptionListener implements DialogInterface.OnClickListener {
	final Profile profile;
	final int index;
	final ArrayList options;

	ProfileCropOptionListener(Profile profile, int index,
			ArrayList options) {
		this.profile = profile;
		this.index = index;
		this.options = options;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// For example, index 4 launches with code 5 and index 3 with code 2.
		if (index > 3) {

			profile.startActivityForResult(
					((CropOption) options
							.get(which)).appIntent,5);

		} else {

			profile.startActivityForResult(
					((CropOption) options
							.get(which)).appIntent,2);

		}
		
	}
}

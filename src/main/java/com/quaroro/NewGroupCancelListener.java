/*
 * On dialog cancel, deletes the pending cropped image through the content resolver, then nulls
 * cropImageUri so a later cancel skips the delete.
 */
package com.quaroro;

import android.content.DialogInterface;

class NewGroupCancelListener implements DialogInterface.OnCancelListener {
	final NewGroup group;

	NewGroupCancelListener(NewGroup group) {
		this.group = group;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (group.cropImageUri != null) {
			group.getContentResolver().delete(
					group.cropImageUri, null, null);
			group.cropImageUri = null;
		}
	}
}

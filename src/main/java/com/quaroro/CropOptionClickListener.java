/*
 * Launches the crop option picked in a dialog: the clicked index selects a CropOption from the
 * list, and its intent starts with request code 2.
 */
package com.quaroro;

import android.content.DialogInterface;

import java.util.ArrayList;

class CropOptionClickListener implements DialogInterface.OnClickListener {
	final NewGroup group;
	final ArrayList list;

	CropOptionClickListener(NewGroup group, ArrayList list) {
		this.group = group;
		this.list = list;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		group.startActivityForResult(
				((CropOption) list.get(item)).appIntent, 2);
	}
}

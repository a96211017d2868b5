/*
 * Click handler for one contact row that copies that row's name, number, image and position into
 * the contacts activity, then looks up its blocked flag. A blocked contact gets an unblock dialog;
 * otherwise the quick-action menu opens at the clicked view.
 */
package com.quaroro;

import android.app.AlertDialog;
import android.view.View;

class ContactBlockClickListener implements View.OnClickListener {
	final String number;
	final String name;
	final String image;
	final int position;
	final ChatContacts$TymeContactListViewAdapter adapter;

	ContactBlockClickListener(ChatContacts$TymeContactListViewAdapter adapter, 
            String name, String number, String image, int position) {
		this.adapter = adapter;
		this.name = name;
		this.number = number;
		this.image = image;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		boolean status = false;
		// These must be set before either popup appears, because the action handlers and the
		// unblock confirmation read userNumber from the activity.
		adapter.activity.userName = name;
		adapter.activity.userNumber = number;
		adapter.activity.userEmail = image;
		adapter.activity.firstVisibleIndex = position;

		// Check whether the contact is blocked
		adapter.activity.dbHelper.open();
		status = adapter.activity.dbHelper.isContactBlocked(
				adapter.activity.userNumber);
		adapter.activity.dbHelper.close();

		if (status) {
			new AlertDialog.Builder(adapter.activity)
					.setMessage("Unblock user?")
					.setPositiveButton("Yes", new UnblockConfirmListener(this))
					.setNegativeButton("No", new UnblockCancelListener(this))
					.create().show();
		} else
			adapter.activity.mQuickAction.show(v);
	}
}

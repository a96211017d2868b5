/*
 * The "Yes" button of the unblock dialog: it writes "0" to the blocked flag of the activity's
 * current userNumber, set by ContactBlockClickListener just before, then closes the contacts
 * activity and the dialog.
 */
package com.quaroro;

import android.content.DialogInterface;

class UnblockConfirmListener implements DialogInterface.OnClickListener {
	final ContactBlockClickListener parent;

	UnblockConfirmListener(ContactBlockClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		parent.adapter.activity.dbHelper.open();
		parent.adapter.activity.dbHelper.updateContactBlocked(
				parent.adapter.activity.userNumber, "0");
		parent.adapter.activity.dbHelper.close();
		parent.adapter.activity.finish();
		dialog.cancel();
	}
}

/*
 * Dialog button handler that cancels the dialog it belongs to; the stored task is not used.
 */
package com.quaroro;

import android.content.DialogInterface;

class InviteToGroupCancelListener implements DialogInterface.OnClickListener {
	final InviteTask group;

	InviteToGroupCancelListener(InviteTask group) {
		this.group = group;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

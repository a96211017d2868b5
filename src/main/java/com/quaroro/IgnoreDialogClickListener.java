/*
 * Dialog button listener for GroupRemoveUser whose onClick does nothing, leaving any dismissal to
 * the dialog itself.
 */
package com.quaroro;

import android.content.DialogInterface;

class IgnoreDialogClickListener implements android.content.DialogInterface.OnClickListener {
	final GroupRemoveUser user;
	IgnoreDialogClickListener(GroupRemoveUser p) {
		user = p;
	}
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
	}
}

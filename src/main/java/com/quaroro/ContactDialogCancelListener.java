/*
 * Dialog button handler that cancels the dialog it belongs to; cancelling dismisses the dialog and
 * fires any cancel listener set on it.
 */
package com.quaroro;

import android.content.DialogInterface;

 class ContactDialogCancelListener implements DialogInterface.OnClickListener {
		
		final InviteTask owner;

		public void onClick(DialogInterface dialogInterface, int i) {
			dialogInterface.cancel();
		}

		 ContactDialogCancelListener(InviteTask invitetask) {
			super();
			owner = invitetask;
		}
	}

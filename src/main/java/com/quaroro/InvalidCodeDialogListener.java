/*
 * OK-button handler for the invalid-code alert shown by ValidateSmsTask; it cancels the dialog and
 * does nothing else.
 */
package com.quaroro;

import android.content.DialogInterface;

 class InvalidCodeDialogListener implements DialogInterface.OnClickListener {
		
		final ValidateSmsTask task;

		public void onClick(DialogInterface dialogInterface, int i) {
			dialogInterface.cancel();
		     
		}

		 InvalidCodeDialogListener(ValidateSmsTask validatesmstask) {
			super();
			task = validatesmstask;
		}
	}

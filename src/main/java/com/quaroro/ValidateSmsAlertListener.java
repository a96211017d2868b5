/*
 * OK-button handler for the fill-in-all-details alert from ValidateSmsClickListener; it only
 * cancels that dialog.
 */
package com.quaroro;

import android.content.DialogInterface;

 class ValidateSmsAlertListener implements DialogInterface.OnClickListener {
		
		final ValidateSmsClickListener parent;

		public void onClick(DialogInterface dialogInterface, int i) {
			dialogInterface.cancel();
		}

		 ValidateSmsAlertListener(ValidateSmsClickListener listener) {
			super();
			parent = listener;
		}
	}

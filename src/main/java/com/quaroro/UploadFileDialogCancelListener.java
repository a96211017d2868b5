/*
 * Dialog button handler for the UploadFile screen that cancels the dialog, dismissing it and
 * firing any cancel listener set on it.
 */
package com.quaroro;

import android.content.DialogInterface;

 class UploadFileDialogCancelListener implements DialogInterface.OnClickListener {
		 
		
		final UploadFile uploadFile;

		 UploadFileDialogCancelListener(UploadFile screen) {
			super();
			uploadFile = screen;
		}

		public void onClick(DialogInterface dialogInterface, int i) {
			dialogInterface.cancel();
		}
	}

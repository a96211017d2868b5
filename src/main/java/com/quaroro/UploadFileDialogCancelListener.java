package com.quaroro;

import android.content.DialogInterface;

 class UploadFileDialogCancelListener implements DialogInterface.OnClickListener {
		 
		
		final UploadFile uploadFile;

		 UploadFileDialogCancelListener(UploadFile uploadfile2) {
			super();
			uploadFile = uploadfile2;
		}

		public void onClick(DialogInterface dialogInterface, int i) {
			dialogInterface.cancel();
		}
	}

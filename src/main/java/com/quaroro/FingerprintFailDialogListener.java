package com.quaroro;

import android.content.DialogInterface;

class FingerprintFailDialogListener implements DialogInterface.OnClickListener {

	final FingerprintAuthListener listener;
	
	FingerprintFailDialogListener(FingerprintAuthListener listener) {
		this.listener=listener;
	}	
	
	@Override
    public void onClick(DialogInterface dialog, int id) {
    	 
		// Ok after a failed fingerprint finishes the Elma activity, then dismisses the dialog.
		listener.activity.finish();
    	dialog.cancel();
    }
};

package com.quaroro;

import android.app.AlertDialog;

import com.samsung.android.sdk.pass.SpassFingerprint;

class FingerprintAuthListener implements SpassFingerprint.IdentifyListener {
	
	final Elma activity;
	
	FingerprintAuthListener(Elma activity){
		this.activity=activity;
	}
	
	@Override
	public void onFinished(int eventStatus) {

	    // Cleared on every outcome, whether the fingerprint was accepted or not.
	    activity.identifying=false;
	    
		// 0 and 100 mean the fingerprint was accepted
		if(eventStatus!=SpassFingerprint.STATUS_AUTHENTIFICATION_SUCCESS && eventStatus!=SpassFingerprint.STATUS_AUTHENTIFICATION_PASSWORD_SUCCESS){
			
			// Any other status shows an alert whose Ok finishes the activity.
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    	    builder.setTitle("Alert")
    	    .setMessage("Authentication failed!!")
    	    .setPositiveButton("Ok", new FingerprintFailDialogListener(this))
    	    .create()
    	    .show();
			
			
		}
	}

	@Override
	public void onReady() {
		
	}

	@Override
	public void onStarted() {
		
	}
};

/*
 * Drives SMS invites from the InvitePeople screen, reading its selectedTags numbers and its
 * shareText. doInBackground calls sendMessages, where each failed number sets sendFailed and posts
 * an alert to the UI thread. onPostExecute then calls showSentInfo, which dismisses the progress
 * dialog and skips the success dialog if any send failed.
 */
package com.quaroro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.telephony.SmsManager;

/**
 * Sends the invite text to every selected number on a background thread, with a progress dialog
 * shown first and an info dialog shown after the loop when every number was sent.
 */
class SendSmsTask extends AsyncTask<String, String, String> {
	
    ProgressDialog progressDialog;
    final InvitePeople invitePeople;
    /**
     * Any failed send sets this, and this task never resets it, so one failure suppresses the
     * success dialog for the whole batch.
     */
    boolean sendFailed;
    
    SendSmsTask(InvitePeople people) {
		this.invitePeople = people;
		progressDialog = new ProgressDialog(people);
	}

	protected String sendMessages(String... aurl) {
    	for(int i=0;i<this.invitePeople.selectedTags.size();i++){
             //send sms
        	try{
        	      SmsManager smsManager = SmsManager.getDefault();
        	      smsManager.sendTextMessage(invitePeople.selectedTags.elementAt(i).toString(), null, this.invitePeople.shareText, null, null);
        	}catch(final Exception e){
        		sendFailed = true;
        		// dialogs have to be shown on the UI thread
        		invitePeople.runOnUiThread(new Runnable() {
        			@Override
        			public void run() {
        				new AlertDialog.Builder(invitePeople)
                                .setTitle("Sending failed")
                                .setMessage("Please check your sms plan or number "+e.getMessage())
                                .setNegativeButton("No", new SmsRetryCancelListener(SendSmsTask.this))
                                .create().show();
        			}
        		});
        	}	    	
    	}
     
    	
		// showSentInfo ignores this result string.
		return "";
	}

    protected void showSentInfo(String result){
    	progressDialog.dismiss();
    	if (sendFailed) {
    		return;
    	}
    	new AlertDialog.Builder(invitePeople)
        .setTitle("Info")
        .setMessage("sms successfully sent!")
        .setPositiveButton("Ok", new SmsSuccessOkListener(this))
        .create().show();
    }
    
    @Override
	protected String doInBackground(String... aurl) {
		
		
		
    	return sendMessages(aurl);
    	
	}

	@Override
	protected void onPostExecute(String result) {		
	    
	     showSentInfo(result);
	}

	@Override
	protected void onPreExecute() {
		 			
		progressDialog.setMessage("Sending...");
        progressDialog.show();
			
	}

}

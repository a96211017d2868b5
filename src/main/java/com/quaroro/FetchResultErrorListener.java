package com.quaroro;

import android.content.DialogInterface;

/**
 * Dismisses the result-error alert; the task field is not read here.
 */
class FetchResultErrorListener implements DialogInterface.OnClickListener {
	
	final FetchMessageTask task; 
	
	FetchResultErrorListener(FetchMessageTask task){
		this.task=task;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
};

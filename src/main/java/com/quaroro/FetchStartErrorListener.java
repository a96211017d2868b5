package com.quaroro;

import android.content.DialogInterface;

/**
 * Dismisses the start-error alert; the task field is not read here.
 */
class FetchStartErrorListener implements DialogInterface.OnClickListener {

	final FetchMessageTask task;
	
	FetchStartErrorListener(FetchMessageTask task){
		this.task=task;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}	
};

package com.quaroro;

import android.content.DialogInterface;

/**
 * Dialog button handler for an HttpGetTask; any button just cancels the dialog.
 */
class HttpGetErrorOkListener implements DialogInterface.OnClickListener {
	final HttpGetTask owner;

	HttpGetErrorOkListener(HttpGetTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

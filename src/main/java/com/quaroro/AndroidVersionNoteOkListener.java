package com.quaroro;

import android.content.DialogInterface;

class AndroidVersionNoteOkListener implements android.content.DialogInterface.OnClickListener {
	final HFBMain main;
	AndroidVersionNoteOkListener(HFBMain p) {
		main = p;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
		// cancel() also fires any OnCancelListener before dismissing, unlike dismiss().
		dialog.cancel();
	}
}

package com.quaroro;

import android.content.DialogInterface;

class CancelDialogClickListener3 implements android.content.DialogInterface.OnClickListener {
	final HFBMain main;
	CancelDialogClickListener3(HFBMain p) {
		main = p;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
		// cancel() also fires any OnCancelListener before dismissing, unlike dismiss().
		dialog.cancel();
	}
}

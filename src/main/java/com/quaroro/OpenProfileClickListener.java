package com.quaroro;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

/**
 * Profile action of the member dialog; it dismisses the dialog and opens ProfileOther, passing
 * only the member's number as the "number" extra.
 */
class OpenProfileClickListener implements View.OnClickListener {
	final String number;
	final Dialog dialog;
	final MemberItemClickListener parent;
	OpenProfileClickListener(MemberItemClickListener p, Dialog d, String no) {
		parent = p;
		dialog = d;
		number = no;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Intent entry = new Intent(parent.groupInfo, ProfileOther.class);
		entry.putExtra("number", number) ;
		parent.groupInfo.startActivity(entry);
	}
}

package com.quaroro;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

/**
 * Chat action of the member dialog. It dismisses the dialog and opens Chat with the name, number,
 * image name and status read from the tapped row. The intent is built from the application
 * context, and GroupInfo starts it.
 */
class OpenChatClickListener implements View.OnClickListener {
	final String name,number,image,status;
	final Dialog dialog;
	final MemberItemClickListener parent;
	OpenChatClickListener(MemberItemClickListener p, Dialog d, String nam, String no, String im, String sta) {
		parent = p;
		dialog = d;
		name = nam;
		number = no;
		image = im;
		status = sta;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Intent entry = new Intent(parent.groupInfo.getApplicationContext(), Chat.class);
		entry.putExtra("name", name) ;
		entry.putExtra("number", number) ;
		entry.putExtra("image", image) ;
		entry.putExtra("status", status);
		parent.groupInfo.startActivity(entry);
	}
}

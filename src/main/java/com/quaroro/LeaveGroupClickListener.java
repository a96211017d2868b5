/*
 * Prepares the leave-group confirmation. It reads the group's rows from the local database to
 * decide whether the user leaves as owner or member, and stores that in groupInfo.role for the
 * removal request. It then shows a dialog whose buttons either send the request or dismiss the
 * dialog. The database is opened at the start and closed after the dialog is shown.
 */
package com.quaroro;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

class LeaveGroupClickListener implements View.OnClickListener {
	final GroupInfo groupInfo;
	LeaveGroupClickListener(GroupInfo p) {
		groupInfo = p;
	}
	@Override
	public void onClick(View v) {
		String message=null;
		groupInfo.dbHelper.open();
		Cursor room = groupInfo.dbHelper.getTymeUserThreeContact(groupInfo.groupNumber);
		Cursor users = groupInfo.dbHelper.getOwnedGroupData(groupInfo.groupNumber);

		// Member is the default. It applies when getTymeUserThreeContact returns no row for the
		// group, or when getOwnedGroupData returns none.
		if (room.getCount()>0){
			if (users.getCount()>0){
				if (users.moveToFirst()){
					// Each owner row overwrites role and message, so only the last row returned by
					// getOwnedGroupData decides. Its column 2 is compared with the user's own number.
					do{
						// Example: if the last owner row holds the user's own number, the text
						// warns that the group will be destroyed; otherwise it asks for
						// confirmation.
						if (users.getString(2).equals(groupInfo.utils.getMyMobile())) { 
							groupInfo.role="owner";
							message = "Group "+groupInfo.groupName+" will be destroyed when you leave";
						} else{
							groupInfo.role="member";
							message = "Are you sure you want to leave the group "+groupInfo.groupName+"?";
						}
					}while(users.moveToNext()); 
				} 
			}else{
				groupInfo.role="member";
				message = "Are you sure you want to leave the group "+groupInfo.groupName+"?";
			}	
		}else{
			groupInfo.role="member";
			message = "Are you sure you want to leave the group "+groupInfo.groupName+"?";	
		}
		// Both cursors are closed before the dialog is built. role is already set, because
		// RemoveFromGroupClickListener reads it when its button is tapped.
		room.close();
		users.close();
		final Dialog dialog = new Dialog(groupInfo);
		dialog.setContentView(R.layout.dialog4);
		dialog.setTitle(groupInfo.groupName);

		TextView tv = (TextView) dialog.findViewById(R.id.text);
		tv.setText(message);

		Button removeContactCancel = (Button) dialog.findViewById(R.id.leaveGroupRemoveContact);
		removeContactCancel.setOnClickListener(new RemoveFromGroupClickListener(this,dialog));

		Button cancel = (Button) dialog.findViewById(R.id.leaveGroupCancel);
		cancel.setOnClickListener(new CancelRemoveClickListener(this,dialog));

		dialog.show();
		groupInfo.dbHelper.close();
	}
}

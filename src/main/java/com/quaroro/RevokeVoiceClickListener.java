package com.quaroro;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import org.jivesoftware.smack.XMPPException;

/**
 * Mutes a room member. After dismissing the member dialog, it revokes voice in the group's
 * multi-user chat and records the change through setGroupOwnerTwo. It then restarts GroupInfo
 * without animation so the member list is rebuilt.
 */
class RevokeVoiceClickListener implements View.OnClickListener {
	final String number,contactNumber;
	final Dialog dialog;
	final MemberItemClickListener parent;
	RevokeVoiceClickListener(MemberItemClickListener p, Dialog d, String number,String contactNumber) {
		parent = p;
		dialog = d;
		this.number = number;
		this.contactNumber = contactNumber;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// With no connection, or one that is not connected, the click does nothing and shows no
		// message.
		if (TymeApp.connection!=null){
			if (TymeApp.connection.isConnected()){
				try {
					// The room nickname is the member's full address at join, whose resource is the
					// app's login resource.
					parent.groupInfo.chat.revokeVoice(number+"@chat.example/Mobile");
					// The database change and the restart follow only a successful revoke; an
					// XMPPException skips them and shows a toast instead.
					parent.groupInfo.dbHelper.setGroupOwnerTwo(parent.groupInfo.groupNumber, contactNumber);
					parent.groupInfo.dbHelper.close();
					// The screen is finished and relaunched with the same group extras and "from"
					// set to "chat", so it reloads its data.
					parent.groupInfo.finish();

					Intent groupInfo = new Intent(parent.groupInfo, GroupInfo.class);
					groupInfo.putExtra("from","chat");
					groupInfo.putExtra("groupnumber",parent.groupInfo.groupNumber);
					groupInfo.putExtra("groupname",parent.groupInfo.groupName);
					groupInfo.putExtra("groupstatus",parent.groupInfo.groupStatus);
					groupInfo.putExtra("groupimage",parent.groupInfo.groupIcon);

					parent.groupInfo.startActivity(groupInfo);
					parent.groupInfo.overridePendingTransition(0, 0);
				} catch (XMPPException e) {
					e.printStackTrace();
					Toast.makeText(parent.groupInfo.getApplicationContext(), "Action could not be completed. Please try again later", Toast.LENGTH_SHORT).show();
				}			
			}
		}
	}
}

package com.quaroro;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Build;
import android.view.View;

/**
 * Admin action that removes another member. It builds the same REMOVEFROMGROUP header as
 * self-removal, but the participant field holds the tapped member's number. It sends the request
 * through AdminGroupRemoveUser, which also receives that number as a fourth argument.
 */
class RemoveParticipantClickListener implements View.OnClickListener {
	final Dialog dialog;
	final String number;
	final MemberItemClickListener parent;
	RemoveParticipantClickListener(MemberItemClickListener p, Dialog d, String no) {
		parent = p;
		dialog = d;
		number = no;
	}
	/**
	 * The lint suppression covers the Base64 call, which runs only after the FROYO check.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		dialog.dismiss();	
		String headers = "REMOVEFROMGROUP:"+parent.groupInfo.utils.getMyMobile()+
				":KEY:YOUR_API_KEY"+
				":IMEI:"+parent.groupInfo.utils.getIMEI()+
				":GROUPID:"+parent.groupInfo.groupNumber+
				":PARTICIPANTTOREMOVE:"+number;
		// payLoad stays null if encoding throws, and the task is still started.
		String payLoad = null;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
				payLoad = android.util.Base64.encodeToString(headers.getBytes(), android.util.Base64.DEFAULT);
			}else{
				payLoad = Base64Utility.encodeToString((headers.getBytes()), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
		new AdminGroupRemoveUser(parent.groupInfo).execute(new String[]{parent.groupInfo.groupNumber,payLoad,parent.groupInfo.role,number});
	}
}

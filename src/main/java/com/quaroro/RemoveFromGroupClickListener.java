package com.quaroro;

import android.app.Dialog;
import android.os.Build;
import android.view.View;

/**
 * Confirm button of the leave-group dialog. It dismisses the dialog and sends a REMOVEFROMGROUP
 * request in which the user removes their own number. The request goes through a GroupRemoveUser
 * task, given the group number, the Base64 payload and the role that LeaveGroupClickListener
 * stored.
 */
class RemoveFromGroupClickListener implements View.OnClickListener {
	final Dialog dialog;
	final LeaveGroupClickListener parent;
	RemoveFromGroupClickListener(LeaveGroupClickListener p, Dialog d) {
		parent = p;
		dialog = d;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();	
		String myMobile = parent.groupInfo.utils.getMyMobile();
		String headers = "REMOVEFROMGROUP:"+myMobile+
				":KEY:YOUR_API_KEY"+
				":IMEI:"+parent.groupInfo.utils.getIMEI()+
				":GROUPID:"+parent.groupInfo.groupNumber+
				":PARTICIPANTTOREMOVE:"+myMobile;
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
		// Argument order is group number, payload, role.
		new GroupRemoveUser(parent.groupInfo).execute(new String[]{parent.groupInfo.groupNumber,payLoad,parent.groupInfo.role});
	}
}

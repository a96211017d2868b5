package com.quaroro;

import android.app.Dialog;
import android.view.View;

/**
 * Owner action: hands the group's admin rights to the selected member.
 */
class ChangeAdminClickListener implements View.OnClickListener {
	final Dialog dialog;
	final String number;
	final MemberItemClickListener parent;
	ChangeAdminClickListener(MemberItemClickListener p, Dialog d, String no) {
		parent = p;
		dialog = d;
		number = no;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		GroupInfo info = parent.groupInfo;
		String headers = "CHANGEADMIN:"+info.utils.getMyMobile()+
				":KEY:YOUR_API_KEY"+
				":IMEI:"+info.utils.getIMEI()+
				":GROUPID:"+info.groupNumber+
				":NEWADMIN:"+number+":";
		String payLoad = android.util.Base64.encodeToString(headers.getBytes(), android.util.Base64.DEFAULT);
		// GroupChangeUser's seven: group, request, owner, new admin, then what GroupInfo reopens with.
		new GroupChangeUser(info).execute(info.groupNumber, payLoad, info.utils.getMyMobile(), number,
				info.groupName, info.groupStatus, info.groupIcon);
	}
}

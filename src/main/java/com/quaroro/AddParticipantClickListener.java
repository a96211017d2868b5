/*
 * Adds the device's own number to a group when tapped. It builds a colon-separated request header,
 * Base64-encodes it, and passes it to a GroupAddParticipant task bound to the notification
 * handler, together with the group's number, id, status and image.
 */
package com.quaroro;

import android.os.Build;
import android.view.View;

class AddParticipantClickListener implements View.OnClickListener {
	final GroupNotificationHandler handler;
	final String groupId,groupNumber,groupStatus,groupImage;
	AddParticipantClickListener(GroupNotificationHandler groupNotify, String gid, String number,String status,String image) {
		handler=groupNotify;
		groupId = gid;
		groupNumber=number;
		groupStatus = status;
		groupImage = image;
	}
	@Override
	public void onClick(View v) {
		String myMobile = Elma.allMethods.getMyMobile();
		// Names and values alternate, separated by colons. The sender and the participant are both
		// the own number, so the user adds themselves.
		String headers = "ADDTOGROUP:"+myMobile+
				":KEY:KEY"+
				":IMEI:"+Elma.allMethods.getIMEI()+
				":GROUPID:"+groupId+
				":PARTICIPANTTOADD:"+myMobile;
		// If encoding throws, payLoad stays null and is still passed on as the fifth argument.
		String payLoad = null;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
				// android.util.Base64 exists from FROYO on; older devices use Base64Utility
				// instead.
				payLoad = android.util.Base64.encodeToString(headers.getBytes(), android.util.Base64.DEFAULT);
			}else{
				payLoad = Base64Utility.encodeToString((headers.getBytes()), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 	
		new GroupAddParticipant(handler).execute(new String[]{groupNumber,groupId,groupStatus,groupImage,payLoad});
	}
}

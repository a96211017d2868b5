package com.quaroro;

import android.util.Log;

import org.jivesoftware.smackx.muc.InvitationRejectionListener;

class GroupInviteRejectListener implements InvitationRejectionListener {

	final CreateGroup group;

	GroupInviteRejectListener(CreateGroup group){
		this.group=group;
	}

	@Override
	public void invitationDeclined(String number, String reason) {

		Log.d("people rejecting", number);

		// Only the part before '@' is stored, e.g. "255700@host" gives "255700"; a number without
		// '@' is kept whole.
		String n[]=number.split("@");
		String num=n[0];

		AppointmentsHelper helper = new AppointmentsHelper(group.context);
		// The helper is opened just for this one action and closed straight after.
		helper.open();
		helper.processGroupAction(CreateGroup.groupNumber, num, "0", "reject");
		helper.close();

	}

};

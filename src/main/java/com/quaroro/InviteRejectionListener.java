/*
 * When an invitee declines, deletes the group's stored messages and contact, then records a reject
 * action for the decliner's number.
 */
package com.quaroro;

import android.util.Log;

import org.jivesoftware.smackx.muc.InvitationRejectionListener;

class InviteRejectionListener implements InvitationRejectionListener {
	final InviteTask group;
	final AppointmentsHelper helper;

	InviteRejectionListener(InviteTask group, AppointmentsHelper helper) {
		this.group = group;
		this.helper = helper;
	}

	@Override
	public void invitationDeclined(String numberjid,
			String rejectionString) {
		
		Log.d("people rejecting", numberjid);
		// The number is the jid part before '@'; for example "123@host/res" gives "123".
		String rejectingNumber = numberjid.split("@")[0];
		
		helper.deleteContactMessages(group.groupId);
		helper.deleteContact(group.groupId);
		helper.processGroupAction(group.groupId, rejectingNumber, "0", "reject");

	}

}

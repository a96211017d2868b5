package com.quaroro;

import android.util.Log;

import org.jivesoftware.smackx.muc.InvitationRejectionListener;

class InvitationRejectedListener implements InvitationRejectionListener
{
	final InviteTask room;
	final AppointmentsHelper helper;

	InvitationRejectedListener(InviteTask room, AppointmentsHelper helper)
	{
		this.room = room;
		this.helper = helper;
	}
	
	@Override
	public void invitationDeclined(String invitee, String reason)
	{
		// Keeps the part before "@": "123@host/x" gives "123"; text without "@" is kept whole.
		String member = invitee.split("@")[0];
		Log.d("people rejecting", invitee);

		// The group's messages are removed before the group contact itself.
		helper.deleteContactMessages(room.groupId);
		helper.deleteContact(room.groupId);
		helper.processGroupAction(room.groupId, member, "0", "reject");
	}
}

/*
 * Group-chat listener for declined invitations. It takes the part of the invitee's jid before "@",
 * as in "alice@host" giving "alice". It then records a "reject" group action for the task's number
 * through a new AppointmentsHelper, opened before the call and closed after it.
 */
package com.quaroro;

import android.util.Log;

import org.jivesoftware.smackx.muc.InvitationRejectionListener;

class InvitationRejectionHandler implements InvitationRejectionListener {
	final GroupInviteTask owner;	

	InvitationRejectionHandler(GroupInviteTask owner){
		this.owner = owner;
	}

	public void invitationDeclined(String invitee, String reason) {
		Log.d("people rejecting",invitee);
		String inviteeNumber = invitee.split("@")[0];

		AppointmentsHelper appointmentsHelper = new AppointmentsHelper(owner.context);
		appointmentsHelper.open();
		
		appointmentsHelper.processGroupAction(owner.number, inviteeNumber, "0", "reject"); 
        appointmentsHelper.close();
		
	}

}

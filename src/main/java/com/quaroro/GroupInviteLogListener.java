package com.quaroro;

import android.util.Log;

import org.jivesoftware.smackx.muc.InvitationRejectionListener;

/**
 * Only logs the declining number; the reason and group are not used.
 */
class GroupInviteLogListener implements InvitationRejectionListener {

	final CreateGroup group;
	GroupInviteLogListener(CreateGroup group){
		this.group=group;
	}

	@Override
	public void invitationDeclined(String number, String reason) {
		Log.d("people rejecting", number);
	}

};

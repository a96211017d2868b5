package com.quaroro;

import android.util.Log;

import org.jivesoftware.smackx.muc.InvitationRejectionListener;

/**
 * Only logs who declined a group invitation. The reason is ignored.
 */
class InviteGroupMembersDeclinedListener implements InvitationRejectionListener {

	final InviteGroupMembersTask task;
	InviteGroupMembersDeclinedListener(InviteGroupMembersTask p) {
		task = p;
	}
	@Override
	public void invitationDeclined(String invitee, String reason) {
		Log.d("people rejecting",invitee);
	}
}

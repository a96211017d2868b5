/*
 * Invitation-rejection listener for a chat room that logs the id of each invitee who declines; it
 * changes no state.
 */
package com.quaroro;

import android.util.Log;

import org.jivesoftware.smackx.muc.InvitationRejectionListener;

 class InvitationDeclinedListener implements InvitationRejectionListener {
    final GroupInviteTask task;

    InvitationDeclinedListener(GroupInviteTask task) {
        this.task = task;
    }

    public void invitationDeclined(String invitee, String reason) {
        Log.d("people rejecting", invitee);

    }
}

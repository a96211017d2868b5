package com.quaroro;

import org.jivesoftware.smackx.muc.DefaultParticipantStatusListener;

/**
 * Hears room role and membership changes, and both overrides only hand off to the default
 * handlers.
 */
class GroupInviteParticipantListener extends DefaultParticipantStatusListener {
    final GroupInviteTask screen;

    GroupInviteParticipantListener(GroupInviteTask screen) {
        this.screen = screen;
    }

    @Override
    public void adminGranted(String jid) {
        super.adminGranted(jid);
    }

    @Override
    public void membershipRevoked(String jid) {
        super.membershipRevoked(jid);
    }
}

package com.quaroro;

import org.jivesoftware.smackx.muc.DefaultParticipantStatusListener;

/**
 * Hears room role and membership changes, and both overrides only hand off to the default
 * handlers.
 */
class GroupParticipantListener2 extends DefaultParticipantStatusListener {
    final GroupInviteTask screen;

    GroupParticipantListener2(GroupInviteTask screen) {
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

package com.quaroro;

import org.jivesoftware.smackx.muc.SubjectUpdatedListener;

/**
 * Receives group-chat subject changes and takes no action on them.
 */
class SubjectUpdateLogListener implements SubjectUpdatedListener {
    final TymeApp app;

    SubjectUpdateLogListener(TymeApp app) {
        this.app = app;
    }

    public void subjectUpdated(String subject, String from) {
    }
}

package com.quaroro;

/**
 * Runs the listener view's getOnline on whichever thread starts it.
 */
class ContactListScrollOnlineRunnable implements Runnable {
    final ContactListScrollListener parent;

    ContactListScrollOnlineRunnable(ContactListScrollListener parent) {
        this.parent = parent;
    }

    public void run() {
        parent.view.getOnline();
    }
}

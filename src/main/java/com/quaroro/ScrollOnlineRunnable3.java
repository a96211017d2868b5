package com.quaroro;

/**
 * Runs the listener view's getOnline on whichever thread starts it.
 */
class ScrollOnlineRunnable3 implements Runnable {
    final ContactListScrollListener parent;

    ScrollOnlineRunnable3(ContactListScrollListener parent) {
        this.parent = parent;
    }

    public void run() {
        parent.view.getOnline();
    }
}

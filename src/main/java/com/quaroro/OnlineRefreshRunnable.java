package com.quaroro;

/**
 * Wraps getOnline so it can be posted or handed to a thread.
 */
class OnlineRefreshRunnable implements Runnable {
    final TymeContactListView view;

    OnlineRefreshRunnable(TymeContactListView view) {
        this.view = view;
    }

    public void run() {
        view.getOnline();
    }
}

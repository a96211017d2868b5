package com.quaroro;

class ResetScrollFlagRunnable implements Runnable {
    final TymeContactListView view;

    ResetScrollFlagRunnable(TymeContactListView view) {
        this.view = view;
    }

    /**
     * Puts lastPosition back to 0, the value onFling resets it to before each fling.
     */
    public void run() {
        view.lastPosition = 0;
    }
}

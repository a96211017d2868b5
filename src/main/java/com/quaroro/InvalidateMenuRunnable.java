/*
 * When run, calls supportInvalidateOptionsMenu so the activity's options menu is rebuilt.
 */
package com.quaroro;

class InvalidateMenuRunnable implements Runnable {
    final Elma activity;

    InvalidateMenuRunnable(Elma screen) {
        activity = screen;
    }

    @Override
    public void run() {
        activity.supportInvalidateOptionsMenu();
    }
}

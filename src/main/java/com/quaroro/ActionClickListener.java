/*
 * Forwards every tap to activity.callNumber with the action string fixed at construction, so each
 * instance serves one action.
 */
package com.quaroro;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final Elma activity;
    final String action;

    ActionClickListener(Elma screen, String action) {
        this.activity = screen;
        this.action = action;
    }

    public void onClick(View view) {
        this.activity.callNumber(this.action);
    }
}

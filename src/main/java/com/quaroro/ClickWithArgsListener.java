/*
 * Passes the key and value captured at construction to activity.submitForm on each tap, so one
 * class serves many buttons with different arguments.
 */
package com.quaroro;

import android.view.View;

class ClickWithArgsListener implements View.OnClickListener {
    final Elma activity;
    final String key;
    final String value;

    ClickWithArgsListener(Elma screen, String key, String value) {
        this.activity = screen;
        this.key = key;
        this.value = value;
    }

    public void onClick(View view) {
        this.activity.submitForm(this.key, this.value);
    }
}

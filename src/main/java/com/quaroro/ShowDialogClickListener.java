/*
 * Builds a new dialog with activity.createItemsDialog on every tap and shows it at once.
 */
package com.quaroro;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {
    final Elma activity;

    ShowDialogClickListener(Elma screen) {
        activity = screen;
    }

    public void onClick(View view) {
        activity.createItemsDialog().show();
    }
}

/*
 * Shows the tapped choice: the dialog's index which picks an entry of activity.valueOptions, and
 * that text goes into activity.valueView.
 */
package com.quaroro;

import android.content.DialogInterface;

class ChoiceSelectListener implements DialogInterface.OnClickListener {
    final Elma activity;

    ChoiceSelectListener(Elma screen) {
        activity = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.valueView.setText(activity.valueOptions[which]);
    }
}

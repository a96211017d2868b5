/*
 * Cancels the clicked dialog and then finishes the activity, so this button closes both the dialog
 * and the screen.
 */
package com.quaroro;

import android.content.DialogInterface;

class DialogCancelAndFinishListener implements DialogInterface.OnClickListener {
    final Elma activity;

    DialogCancelAndFinishListener(Elma screen) {
        activity = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.finish();
    }
}

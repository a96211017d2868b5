/*
 * Only cancels the clicked dialog; the activity reference stored at construction is never read in
 * onClick.
 */
package com.quaroro;

import android.content.DialogInterface;

class DialogCancelListenerThirteen implements DialogInterface.OnClickListener {
    final Elma activity;

    DialogCancelListenerThirteen(Elma screen) {
        activity = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

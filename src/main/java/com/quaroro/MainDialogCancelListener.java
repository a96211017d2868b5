/*
 * Dialog button handler that cancels the dialog it is called from, whichever button was pressed.
 */
package com.quaroro;

import android.content.DialogInterface;

class MainDialogCancelListener implements DialogInterface.OnClickListener {
    private final StanbicMain main;

    MainDialogCancelListener(StanbicMain main) {
        this.main = main;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

/*
 * Dialog button handler for the alert that ConnectTask's showResult raises after a failed request;
 * pressing it only cancels the dialog.
 */
package com.quaroro;

import android.content.DialogInterface;

class ConnectAlertDismissListener implements DialogInterface.OnClickListener {
    final ConnectTask task;

    ConnectAlertDismissListener(ConnectTask task) {
        this.task = task;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }
}

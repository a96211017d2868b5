/*
 * Dialog button handler for the error alert shown when ConnectTask's onPreExecute throws; pressing
 * it only cancels the dialog.
 */
package com.quaroro;

import android.content.DialogInterface;

class ConnectErrorDismissListener implements DialogInterface.OnClickListener {
    final ConnectTask task;

    ConnectErrorDismissListener(ConnectTask task) {
        this.task = task;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }
}

/*
 * Handles the No choice in ImageUploadTask's failure alert: it cancels the dialog, so nothing is
 * submitted.
 */
package com.quaroro;

import android.content.DialogInterface;

class UploadCancelListener implements DialogInterface.OnClickListener {
    final ImageUploadTask task;

    UploadCancelListener(ImageUploadTask task) {
        this.task = task;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }
}

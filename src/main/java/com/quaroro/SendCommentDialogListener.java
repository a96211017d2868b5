/*
 * Dialog click handler for SendComment whose onClick takes no action of its own.
 */
package com.quaroro;

import android.content.DialogInterface;

class SendCommentDialogListener implements DialogInterface.OnClickListener {
    private final SendComment comment;

    SendCommentDialogListener(SendComment comment) {
        this.comment = comment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

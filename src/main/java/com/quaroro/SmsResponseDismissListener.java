/*
 * Dialog button handler tied to a GetSmsResponse; pressing it only cancels the dialog.
 */
package com.quaroro;

import android.content.DialogInterface;

class SmsResponseDismissListener implements DialogInterface.OnClickListener {
    final GetSmsResponse response;

    SmsResponseDismissListener(GetSmsResponse response) {
        this.response = response;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }
}

/*
 * Dialog button handler for SendSms that cancels the dialog it is called from, whichever button
 * was pressed.
 */
package com.quaroro;

import android.content.DialogInterface;

class SendSmsCancelListener implements DialogInterface.OnClickListener {
    private final SendSms sms;

    SendSmsCancelListener(SendSms sms) {
        this.sms = sms;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

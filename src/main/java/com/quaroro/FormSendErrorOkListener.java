package com.quaroro;

import android.content.DialogInterface;

class FormSendErrorOkListener implements DialogInterface.OnClickListener {
    final Chat_MultipleWindows activity;

    FormSendErrorOkListener(Chat_MultipleWindows activity)
    {
        this.activity = activity;
    }
    public void onClick(DialogInterface dialog, int id)
    {
        // Cancels the dialog, so any cancel listener runs before it closes.
        dialog.cancel();
    }
}

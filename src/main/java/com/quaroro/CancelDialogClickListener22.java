package com.quaroro;

import android.content.DialogInterface;

class CancelDialogClickListener22 implements DialogInterface.OnClickListener {
    final Chat_MultipleWindows activity;

    CancelDialogClickListener22(Chat_MultipleWindows activity)
    {
        this.activity = activity;
    }
    public void onClick(DialogInterface dialog, int id)
    {
        // Cancels the dialog, so any cancel listener runs before it closes.
        dialog.cancel();
    }
}

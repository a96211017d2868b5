package com.quaroro;

import android.content.DialogInterface;

class FormFieldsRequiredOkListener implements DialogInterface.OnClickListener {
    final Chat_MultipleWindows activity;

    FormFieldsRequiredOkListener(Chat_MultipleWindows activity)
    {
        this.activity = activity;
    }
    public void onClick(DialogInterface dialog, int id)
    {
        // cancel() also triggers the dialog's cancel listener before dismissing.
        dialog.cancel();
    }
}

/*
 * Dialog button handler that cancels the dialog and then starts the Registration_1 screen from the
 * GetSmsResponse's context.
 */
package com.quaroro;

import android.content.DialogInterface;
import android.content.Intent;

class SmsResponseRegisterListener implements DialogInterface.OnClickListener {
    final GetSmsResponse response;

    SmsResponseRegisterListener(GetSmsResponse response) {
        this.response = response;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
        Intent intent = new Intent(response.context, Registration_1.class);
        response.context.startActivity(intent);
    }
}

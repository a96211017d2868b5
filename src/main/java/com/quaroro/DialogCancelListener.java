/*
 * Dialog button handler that cancels the dialog it belongs to, whatever button id it receives.
 */
package com.quaroro;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final ATMLocations locations;

    DialogCancelListener(ATMLocations locations) {
        this.locations = locations;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}

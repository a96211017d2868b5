/*
 * Shows the AlertDialog given at construction each time the view it listens on is clicked. The
 * same dialog instance is reused across clicks.
 */
package com.quaroro;

import android.app.AlertDialog;
import android.view.View;

class DialogShowListener implements View.OnClickListener {
    private final Registration_3 registration;
    private final AlertDialog alertDialog;

    DialogShowListener(Registration_3 registration, AlertDialog alertDialog) {
        this.registration = registration;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        this.alertDialog.show();
    }
}

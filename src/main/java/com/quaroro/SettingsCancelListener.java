/*
 * Dialog button handler for Settings that cancels the dialog it is called from, whichever button
 * was pressed.
 */
package com.quaroro;

import android.content.DialogInterface;

class SettingsCancelListener implements DialogInterface.OnClickListener {
    private final Settings settings;

    SettingsCancelListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}

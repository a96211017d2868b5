/*
 * Sets the static Registration_1.finishRequested flag first, then finishes the activity and
 * cancels the dialog, so code reading that flag sees it set.
 */
package com.quaroro;

import android.content.DialogInterface;

class ExitAppListener implements DialogInterface.OnClickListener {
    final Elma activity;

    ExitAppListener(Elma screen) {
        activity = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Registration_1.finishRequested = true;
        activity.finish();
        dialog.cancel();
    }
}

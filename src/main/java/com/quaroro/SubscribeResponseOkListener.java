package com.quaroro;

import android.content.DialogInterface;

/**
 * Ok button of the subscription alert. It only cancels the dialog.
 */
class SubscribeResponseOkListener implements DialogInterface.OnClickListener {
    final SubscribeResponseTask owner;

    SubscribeResponseOkListener(SubscribeResponseTask owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

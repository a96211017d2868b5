/*
 * Handles the order summary's No button by cancelling the dialog; nothing is sent and the parent
 * reference goes unused.
 */
package com.quaroro;

import android.content.DialogInterface;

class OrderCancelListener implements DialogInterface.OnClickListener {
    final ShowOrderSummaryListener parent;

    OrderCancelListener(ShowOrderSummaryListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}

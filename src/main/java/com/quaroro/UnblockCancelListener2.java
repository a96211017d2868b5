package com.quaroro;

import android.content.DialogInterface;

/**
 * "No" in the unblock prompt closes the dialog and leaves the contact blocked.
 */
class UnblockCancelListener2 implements DialogInterface.OnClickListener {
    final ContactItemClickListener2 parent;

    UnblockCancelListener2(ContactItemClickListener2 parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

package com.quaroro;

import android.content.DialogInterface;

/**
 * "No" in the unblock prompt closes the dialog and leaves the contact blocked.
 */
class ContactListUnblockCancelListener implements DialogInterface.OnClickListener {
    final ContactListItemClickListener parent;

    ContactListUnblockCancelListener(ContactListItemClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

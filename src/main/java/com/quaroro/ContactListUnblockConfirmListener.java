package com.quaroro;

import android.content.DialogInterface;

class ContactListUnblockConfirmListener implements DialogInterface.OnClickListener {
    final ContactListItemClickListener parent;
    final String number;

    ContactListUnblockConfirmListener(ContactListItemClickListener parent, String number) {
        this.parent = parent;
        this.number = number;
    }

    /**
     * Saves "0" as the blocked flag and then closes the contact list. No chat is opened.
     */
    public void onClick(DialogInterface dialog, int which) {
        parent.view.db.open();
        parent.view.db.updateContactBlocked(number, "0");
        parent.view.db.close();
        parent.view.finish();
        dialog.cancel();
    }
}

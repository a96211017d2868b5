/*
 * Dialog button handler that keeps a GroupChangeUser reference; its click method has an empty
 * body.
 */
package com.quaroro;

import android.content.DialogInterface;

class GroupChangeUserDialogListener implements DialogInterface.OnClickListener {
    final GroupChangeUser user;

    GroupChangeUserDialogListener(GroupChangeUser user) {
        this.user = user;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
    }
}

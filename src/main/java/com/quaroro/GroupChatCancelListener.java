/*
 * Cancels the clicked dialog; the GroupInviteTask reference stored at construction is never read
 * by onClick.
 */
package com.quaroro;

import android.content.DialogInterface;

class GroupChatCancelListener implements DialogInterface.OnClickListener {
    final GroupInviteTask screen;

    GroupChatCancelListener(GroupInviteTask screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

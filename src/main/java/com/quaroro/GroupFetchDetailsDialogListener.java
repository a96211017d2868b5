/*
 * Dialog button handler that keeps the GroupFetchDetails that created it; clicking runs no code of
 * its own.
 */
package com.quaroro;

import android.content.DialogInterface;

class GroupFetchDetailsDialogListener implements DialogInterface.OnClickListener {

    final GroupFetchDetails details;


    GroupFetchDetailsDialogListener(GroupFetchDetails details) {
        this.details = details;
    }


    public void onClick(DialogInterface dialog, int whichButton) {
    }
}

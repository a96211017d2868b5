/*
 * Dialog button handler that keeps the GroupAddParticipant that created it; clicking runs no code
 * beyond the dialog's own dismissal.
 */
package com.quaroro;

import android.content.DialogInterface;

class GroupAddParticipantDialogListener implements DialogInterface.OnClickListener {

    final GroupAddParticipant participant;


    GroupAddParticipantDialogListener(GroupAddParticipant participant) {
        this.participant = participant;
    }


    public void onClick(DialogInterface dialog, int whichButton) {
    }
}

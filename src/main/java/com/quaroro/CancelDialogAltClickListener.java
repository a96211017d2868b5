/*
 * Dialog button listener that cancels the dialog it belongs to, whichever button index is pressed.
 */
package com.quaroro;

import android.content.DialogInterface;

class CancelDialogAltClickListener implements DialogInterface.OnClickListener
{
    final Chat chat;

    CancelDialogAltClickListener(Chat chat)
    {
        this.chat = chat;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

/*
 * Button listener for the connection-error alert that HttpGetTask shows; pressing the button only
 * cancels that dialog.
 */
package com.quaroro;

import android.content.DialogInterface;

class ConnectErrorDialogListener implements DialogInterface.OnClickListener
{
    final HttpGetTask task;

    ConnectErrorDialogListener(HttpGetTask task)
    {
        this.task = task;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

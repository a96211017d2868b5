/*
 * Dialog button handler that keeps the GetComment it belongs to; clicking runs no code of its own.
 */
package com.quaroro;

import android.content.DialogInterface;

class GetCommentDialogListener implements DialogInterface.OnClickListener {

    final GetComment comment;


    GetCommentDialogListener(GetComment comment) {
        this.comment = comment;
    }


    public void onClick(DialogInterface dialog, int whichButton) {
    }
}

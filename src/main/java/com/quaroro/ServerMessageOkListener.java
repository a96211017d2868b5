package com.quaroro;

import android.content.DialogInterface;

class ServerMessageOkListener implements DialogInterface.OnClickListener {
    final Elma activity;

    ServerMessageOkListener(Elma screen) {
        activity = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancelling rather than dismissing also fires any cancel listener on the dialog.
        dialog.cancel();
    }
}

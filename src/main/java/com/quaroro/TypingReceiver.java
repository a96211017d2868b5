package com.quaroro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TypingReceiver extends BroadcastReceiver {
    final Chat_MultipleWindows activity;

    TypingReceiver(Chat_MultipleWindows activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        intent.toString();
        // Shows "typing.." in both the header and the status line. TypingStoppedReceiver puts the
        // contact name back in the header.
        activity.headerNameView.setText("typing.. ");
        activity.statusView.setText("typing..");
    }
}

package com.quaroro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TypingStoppedReceiver extends BroadcastReceiver {

    final Chat_MultipleWindows activity;

    TypingStoppedReceiver(Chat_MultipleWindows activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.toString();
        // Restores the contact name in the header, replacing TypingReceiver's text, then refreshes
        // presence.
        activity.headerNameView.setText(activity.contactName);
        activity.presenceuser();
    }
}

package com.quaroro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PresenceReceiver2 extends BroadcastReceiver {

    final Chat_MultipleWindows activity;

    PresenceReceiver2(Chat_MultipleWindows activity) {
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

/*
 * Broadcast receiver for presence changes: it resets the title to the partner's name, replacing
 * any typing indicator, and asks Chat to refresh the presence status.
 */
package com.quaroro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PresenceReceiver extends BroadcastReceiver
{
    final Chat chat;

    PresenceReceiver(Chat chat)
    {
        this.chat = chat;
    }

    public void onReceive(Context context, Intent intent)
    {
        intent.toString();
        chat.chattitle.setText(chat.chatname);
        chat.presenceuser();
    }
}

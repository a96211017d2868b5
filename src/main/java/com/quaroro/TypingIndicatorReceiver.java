/*
 * Broadcast receiver that shows "typing.." in both the chat title and the status line;
 * PresenceReceiver later restores the title to the partner's name.
 */
package com.quaroro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TypingIndicatorReceiver extends BroadcastReceiver
{
    final Chat chat;

    TypingIndicatorReceiver(Chat chat)
    {
        this.chat = chat;
    }

    public void onReceive(Context context, Intent intent)
    {
        intent.toString();
        chat.chattitle.setText("typing.. ");
        chat.statustext.setText("typing..");
    }
}

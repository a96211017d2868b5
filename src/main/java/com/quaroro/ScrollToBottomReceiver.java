/*
 * Broadcast receiver that scrolls the shared message list to its last row through
 * Chat.scrollMyListViewToBottom whenever its broadcast arrives.
 */
package com.quaroro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScrollToBottomReceiver extends BroadcastReceiver
{
    final Chat chat;

    ScrollToBottomReceiver(Chat chat)
    {
        this.chat = chat;
    }

    public void onReceive(Context context, Intent intent)
    {
        Chat.scrollMyListViewToBottom();
    }
}

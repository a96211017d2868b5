/*
 * Broadcast receiver that empties the shared message adapter, marks the chat history as cleared,
 * reloads messages through Chat.loadMessages and then scrolls the list to its bottom.
 */
package com.quaroro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ClearChatReceiver extends BroadcastReceiver
{
    final Chat chat;

    ClearChatReceiver(Chat chat)
    {
        this.chat = chat;
    }

    public void onReceive(Context context, Intent intent)
    {
        Chat.mAdapter.clear();
        Chat.mAdapter.clearthis();
        Chat.mAdapter.notifyDataSetChanged();
        chat.historyCleared = true;
        chat.loadMessages();
        Chat.scrollMyListViewToBottom();
    }
}

/*
 * On any broadcast, empties the shared static chat adapter with both clear() and clearthis(),
 * marks the activity as on its first load, reloads its messages and scrolls the chat list to the
 * bottom.
 */
package com.quaroro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

 class ChatResetReceiver extends BroadcastReceiver {
    final Chat_MultipleWindows activity;

    ChatResetReceiver(Chat_MultipleWindows activity)
    {
        this.activity = activity;
    }
     @Override
     public void onReceive(Context context, Intent intent)
     {
         Chat_MultipleWindows.chatAdapter.clear();
         Chat_MultipleWindows.chatAdapter.clearthis();
         Chat_MultipleWindows.chatAdapter.notifyDataSetChanged();
         activity.firstLoad=true;
         activity.loadMessages();
         Chat_MultipleWindows.scrollMyListViewToBottom();
     }
}

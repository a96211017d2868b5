/*
 * Scrolls the chat list to the bottom whenever any broadcast arrives; the intent's contents are
 * not read.
 */
package com.quaroro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScrollReceiver extends BroadcastReceiver {
    final Chat_MultipleWindows activity;

    ScrollReceiver(Chat_MultipleWindows activity)
    {
        this.activity = activity;
    }

    @Override
     public void onReceive(Context context, Intent intent)
    {
         Chat_MultipleWindows.scrollMyListViewToBottom();
    }
}

package com.quaroro;

import android.os.Build;
import android.util.Log;

final class ScrollToBottomRunnable implements Runnable
{
    public void run()
    {
        Log.d("XmppNewScroll", "Scroll to Bottom");
        // Jumps to the last row (the list count includes the header row); the smooth scroll is
        // added only on API 8 and up.
        Chat.messageList.setSelection(Chat.messageList.getCount() - 1);
        if (Build.VERSION.SDK_INT >= 8) {
            Chat.messageList.smoothScrollToPosition(Chat.messageList.getCount() - 1);
        }
    }
}

package com.quaroro;

import android.os.Build;
import android.util.Log;

 final class MultiWindowScrollToBottomRunnable implements Runnable {

    public void run() {
        Log.d("XmppNewScroll", "Scroll to Bottom");
        // Jumps to the last row first, then smooth-scrolls there on API 8 and up. An empty adapter
        // gives index -1.
        Chat_MultipleWindows.chatListView.setSelection((Chat_MultipleWindows.chatAdapter.getCount()-1));
        if(Build.VERSION.SDK_INT>=8)
        {
            Chat_MultipleWindows.chatListView.smoothScrollToPosition(Chat_MultipleWindows.chatAdapter.getCount()-1);
        }
    }
}

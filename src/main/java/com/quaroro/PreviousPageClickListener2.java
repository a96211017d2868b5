/*
 * Pages forward. It decrements newerCount and shifts the activity's first and last visible indexes
 * forward by pageSize. It then clears the shared adapter, reloads messages and posts a scroll to
 * the end.
 */
package com.quaroro;

import android.view.View;

 class PreviousPageClickListener2 implements View.OnClickListener {
     final Chat_MultipleWindows activity;

     PreviousPageClickListener2(Chat_MultipleWindows activity)
     {
         this.activity = activity;
     }
    public void onClick(View v)
    {
        // Moves the window forward by pageSize. A negative lastOffset is consumed and reset to 0;
        // for example, lastOffset -5 and pageSize 20 gives first 15 and last 35.
        activity.newerCount = activity.newerCount - 1;
        if (activity.lastOffset<0)
        {
            activity.firstVisibleIndex = activity.lastOffset;
            activity.lastOffset = 0;
            activity.firstVisibleIndex = activity.firstVisibleIndex+activity.pageSize;
            activity.lastVisibleIndex = activity.firstVisibleIndex+activity.pageSize;
        }
        else
        {
            // In both branches, last always ends pageSize after first; e.g. first 20 with pageSize
            // 20 gives first 40 and last 60.
            activity.firstVisibleIndex = activity.firstVisibleIndex+activity.pageSize;
            activity.lastVisibleIndex = activity.firstVisibleIndex+activity.pageSize;
        }
        Chat_MultipleWindows.chatAdapter.clear();
        Chat_MultipleWindows.chatAdapter.clearthis();
        Chat_MultipleWindows.chatAdapter.notifyDataSetChanged();
        activity.loadMessages();
        Chat_MultipleWindows.postScrollToEnd();
    }
}

/*
 * Moves the paging window back by pageSize; e.g. first 40 with pageSize 20 gives first 20 and last
 * 40. It then clears the shared adapter, reloads messages and posts a scroll to the end.
 */
package com.quaroro;

import android.view.View;

 class NextPageClickListener implements View.OnClickListener {
    final Chat_MultipleWindows activity;

    NextPageClickListener(Chat_MultipleWindows activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        activity.newerCount = activity.newerCount + 1;
        activity.firstVisibleIndex = activity.firstVisibleIndex - activity.pageSize;
        activity.lastVisibleIndex = activity.firstVisibleIndex + activity.pageSize;
        // A first index of zero or below sets loadingHistory; the index itself is not clamped.
        if(activity.firstVisibleIndex<=0)
        {
            activity.loadingHistory = true;}
        Chat_MultipleWindows.chatAdapter.clear();
        Chat_MultipleWindows.chatAdapter.clearthis();
        Chat_MultipleWindows.chatAdapter.notifyDataSetChanged();
        activity.loadMessages();
        Chat_MultipleWindows.postScrollToEnd();
    }
}

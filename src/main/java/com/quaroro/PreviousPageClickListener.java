package com.quaroro;

import android.view.View;

class PreviousPageClickListener implements View.OnClickListener
{
    final Chat chat;

    PreviousPageClickListener(Chat chat)
    {
        this.chat = chat;
    }

    public void onClick(View paramAnonymousView)
    {
        // Moves the start back one page, e.g. start 40 and size 20 give 20; loadMessages then
        // reads from there to the newest row.
        chat.startIndex = (chat.startIndex - chat.pageSize);
        chat.endIndex = (chat.startIndex + chat.pageSize);
        // startIndex can go below zero; any value at or under zero marks the first page.
        if (chat.startIndex <= 0) {
            chat.reachedFirstPage = true;
        }
        Chat.mAdapter.clear();
        Chat.mAdapter.clearthis();
        Chat.mAdapter.notifyDataSetChanged();
        chat.loadMessages();
        Chat.postScroll();
    }
}

package com.quaroro;

import android.view.View;

/**
 * Clicks are consumed with no action; the adapter is not read.
 */
class ChatItemClickListener implements View.OnClickListener {

    final DiscussArrayAdapter adapter;

    ChatItemClickListener(DiscussArrayAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    }
};

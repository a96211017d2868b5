package com.quaroro;

import android.view.View;

/**
 * Consumes clicks with no action, so nothing else handles them.
 */
class ChatNoopClickListener implements View.OnClickListener {
	final DiscussArrayAdapter adapter;
    ChatNoopClickListener(DiscussArrayAdapter adapter) {
        this.adapter=adapter;
    }

    @Override
    public void onClick(View v) {

    }
};

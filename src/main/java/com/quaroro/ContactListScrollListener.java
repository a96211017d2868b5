package com.quaroro;

import android.widget.AbsListView;

class ContactListScrollListener implements AbsListView.OnScrollListener {
    final TymeContactListView view;

    ContactListScrollListener(TymeContactListView view) {
        this.view = view;
    }

    /**
     * onScroll fires repeatedly during a scroll, and each call starts another thread running
     * getOnline.
     */
    public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

        Thread thr = new Thread(new ContactListScrollOnlineRunnable(this));
        thr.start();
    }

    public void onScrollStateChanged(AbsListView arg0, int arg1) {
    }
}

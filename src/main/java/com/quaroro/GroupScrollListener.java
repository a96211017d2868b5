/*
 * Each onScroll call starts a new thread running GroupInfoScrollOnlineRunnable for this listener.
 * Changes of scroll state are ignored.
 */
package com.quaroro;

import android.widget.AbsListView;

class GroupScrollListener implements android.widget.AbsListView.OnScrollListener {
	final GroupInfo groupInfo;
	GroupScrollListener(GroupInfo p) {
		groupInfo = p;
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		Thread t = new Thread(new GroupInfoScrollOnlineRunnable(this));
		t.start();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}

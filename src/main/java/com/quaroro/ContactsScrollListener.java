/*
 * Scroll listener that starts a thread to refresh online status through ChatContacts.getOnline;
 * scroll state changes are ignored.
 */
package com.quaroro;

import android.widget.AbsListView;

class ContactsScrollListener implements AbsListView.OnScrollListener {
	final ChatContacts contacts;

	ContactsScrollListener(ChatContacts contacts) {
		this.contacts = contacts;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// onScroll fires many times during one scroll, and a new thread is started on each call.
		Thread bb = new Thread(new ScrollOnlineRunnable(this));
		bb.start();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}

package com.quaroro;

/**
 * Runs getOnline for the listener's GroupInfo off the UI thread.
 */
class ScrollOnlineRunnable2 implements Runnable {
	final GroupScrollListener scrollListener;
	ScrollOnlineRunnable2(GroupScrollListener p) {
		scrollListener = p;
	}
	@Override
	public void run() {
		scrollListener.groupInfo.getOnline();
	}
}

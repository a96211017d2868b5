package com.quaroro;

/**
 * Runs getOnline for the listener's GroupInfo off the UI thread.
 */
class GroupInfoScrollOnlineRunnable implements Runnable {
	final GroupScrollListener scrollListener;
	GroupInfoScrollOnlineRunnable(GroupScrollListener p) {
		scrollListener = p;
	}
	@Override
	public void run() {
		scrollListener.groupInfo.getOnline();
	}
}

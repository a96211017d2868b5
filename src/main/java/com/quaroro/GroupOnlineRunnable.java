/*
 * Runnable that calls GroupInfo.getOnline on whatever thread runs it.
 */
package com.quaroro;

class GroupOnlineRunnable implements Runnable {
	final GroupInfo groupInfo;
	GroupOnlineRunnable(GroupInfo p) {
		groupInfo = p;
	}
	@Override
	public void run() {
		groupInfo.getOnline();
	}
}

/*
 * Dismisses the QuickAction held by its click listener when the posting view's queue runs it.
 */
package com.quaroro;

class QuickActionDismissTask implements Runnable {
	final QuickActionClickListener clickListener;

	QuickActionDismissTask(QuickActionClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void run() {
		clickListener.quickAction.dismiss();
	}
}

/*
 * Runnable that sets the contacts activity's pendingCount, which a swipe sets to 1, back to zero.
 */
package com.quaroro;

class ResetCounterRunnable implements Runnable {
	final ChatContacts contacts;

	ResetCounterRunnable(ChatContacts contacts) {
		this.contacts = contacts;
	}

	@Override
	public void run() {
		contacts.pendingCount = 0;
	}
}

/*
 * Runnable that ContactsScrollListener starts on a new thread to call the contacts activity's
 * getOnline.
 */
package com.quaroro;

class ScrollOnlineRunnable implements Runnable {
	final ContactsScrollListener listener;

	ScrollOnlineRunnable(ContactsScrollListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.contacts.getOnline();
	}
}

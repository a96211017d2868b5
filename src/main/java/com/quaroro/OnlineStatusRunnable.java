/*
 * Runnable that calls the contacts activity's getOnline on whatever thread runs it.
 */
package com.quaroro;

class OnlineStatusRunnable implements Runnable {
	final ChatContacts contacts;

	OnlineStatusRunnable(ChatContacts contacts) {
		this.contacts = contacts;
	}

	@Override
	public void run() {
		contacts.getOnline();
	}
}

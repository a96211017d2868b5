/*
 * Dismiss listener for the quick-action popup; dismissing it takes no action.
 */
package com.quaroro;

class PopupDismissListener implements QuickAction.OnDismissListener {
	final ChatContacts contacts;

	PopupDismissListener(ChatContacts contacts) {
		this.contacts = contacts;
	}

	@Override
	public void onDismiss() {
	}
}

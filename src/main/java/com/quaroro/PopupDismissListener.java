package com.quaroro;

import android.widget.PopupWindow;

/**
 * Popup dismiss handler for ChatContacts; dismissal triggers nothing.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
	final ChatContacts contacts;

	PopupDismissListener(ChatContacts contacts) {
		this.contacts = contacts;
	}

	@Override
	public void onDismiss() {
	}
}

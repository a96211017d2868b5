package com.quaroro;

import android.content.DialogInterface;
import android.util.Log;

class ConfirmRemoveDismissListener implements DialogInterface.OnClickListener {

	final RemoveUserLongClickListener owner;

	ConfirmRemoveDismissListener(RemoveUserLongClickListener owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		owner.owner.activity.appointmentsHelper.open();
		// Removes the recent chat by userName and returns how many recent chats remain.
		int remainingUsers = owner.owner.activity.appointmentsHelper
				.removeRecentChat(owner.userName);

		Log.d("remainingusers", "- " + remainingUsers);

		// When others remain, the helper's next recent chat becomes current, and both lists are
		// cleared and reloaded for it.
		if (remainingUsers > 0) {
			Chat_MultipleWindows.currentChatNumber = owner.owner.activity.appointmentsHelper
					.get_newrecentChat();
			owner.owner.activity.contactName = "";
			owner.owner.activity.contactsAdapter.clearthis();
			owner.owner.activity.contactsAdapter.notifyDataSetChanged();
			owner.owner.activity.loadContacts();

			Chat_MultipleWindows.messagesAdapter.clear();
			Chat_MultipleWindows.messagesAdapter.clearthis();
			Chat_MultipleWindows.messagesAdapter.notifyDataSetChanged();
			owner.owner.activity.loadMessages();

		} else {
			// Removing the last recent chat closes the activity.
			owner.owner.activity.finish();
		}
	}

}

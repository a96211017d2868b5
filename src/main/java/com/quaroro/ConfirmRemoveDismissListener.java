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
		owner.owner.chatWindows.appointmentsHelper.open();
		// Removes the recent chat by userName and returns how many recent chats remain.
		int remainingUsers = owner.owner.chatWindows.appointmentsHelper
				.removeRecentChat(owner.userName);

		Log.d("remainingusers", "- " + remainingUsers);

		// When others remain, the helper's next recent chat becomes current through the same full
		// switch as a tap on its row (number, jid, header, read marks, both lists, "currentchat"),
		// under the name its strip row shows.
		if (remainingUsers > 0) {
			String newNumber = owner.owner.chatWindows.appointmentsHelper
					.get_newrecentChat();
			String newName = newNumber;
			for (Object item : owner.owner.items) {
				if (((CommentsAdapter) item).getUserNumber().equals(newNumber)) {
					newName = ((CommentsAdapter) item).getUserName();
				}
			}
			new SelectChatClickListener(owner.owner, newNumber, newName).onClick(null);

		} else {
			// Removing the last recent chat closes the activity.
			owner.owner.chatWindows.finish();
		}
	}

}

package com.quaroro;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

class AddContactClickListener implements View.OnClickListener {
	final Chat_MultipleWindows chat;

	AddContactClickListener(Chat_MultipleWindows chat) {
		this.chat = chat;
	}

	@Override
	public void onClick(View v) {
		// Opens the phone book's new-contact screen with the chat's number filled in. A saved
		// contact returns RESULT_OK under request code 300, which hides the add/block bar.
		Chat_MultipleWindows.activityBusy = true;
		Intent intent = new Intent(Intent.ACTION_INSERT,
				ContactsContract.Contacts.CONTENT_URI);
		intent.putExtra(ContactsContract.Intents.Insert.PHONE,
				Chat_MultipleWindows.currentNumber);
		chat.startActivityForResult(intent, 300);
	}
}

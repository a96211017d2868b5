/*
 * Click handler that marks the chat screen busy and opens the system content picker for audio
 * files, with the result coming back under request code 100.
 */
package com.quaroro;

import android.content.Intent;
import android.view.View;

class AudioPickClickListener implements View.OnClickListener {
	final Chat_MultipleWindows chat;

	AudioPickClickListener(Chat_MultipleWindows chat) {
		this.chat = chat;
	}

	@Override
	public void onClick(View v) {
		Chat_MultipleWindows.activityBusy = true;
		Intent intent = new Intent(
				Intent.ACTION_GET_CONTENT);
		intent.setType("audio/*");
		chat.startActivityForResult(intent, 100);
	}
}

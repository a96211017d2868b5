/*
 * Click handler that marks the chat screen busy and opens the content picker for video files,
 * using request code 100, the same code the audio picker uses.
 */
package com.quaroro;

import android.content.Intent;
import android.view.View;

class VideoPickClickListener implements View.OnClickListener {
	final Chat_MultipleWindows chat;

	VideoPickClickListener(Chat_MultipleWindows chat) {
		this.chat = chat;
	}

	@Override
	public void onClick(View v) {
		Chat_MultipleWindows.activityBusy = true;
		Intent intent = new Intent(
				Intent.ACTION_GET_CONTENT);
		intent.setType("video/*");
		chat.startActivityForResult(intent, 100);
	}
}

package com.quaroro;

import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

class ImagePickClickListener implements View.OnClickListener {
	final Chat_MultipleWindows chat;

	ImagePickClickListener(Chat_MultipleWindows chat) {
		this.chat = chat;
	}

	@Override
	public void onClick(View v) {
		// Sets activityBusy before the picker opens; request code 100 is shared with the video and
		// audio pickers. From API 19 the gallery is picked from MediaStore, as the image menu item does.
		Chat_MultipleWindows.activityBusy = true;
		Intent intent;
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		chat.startActivityForResult(intent, 100);
	}
}

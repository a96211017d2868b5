/*
 * Click listener that opens the Chat activity's options menu when its view is tapped.
 */
package com.quaroro;

import android.view.View;

class OpenMenuClickListener implements View.OnClickListener {
	final Chat chat;


    OpenMenuClickListener(Chat chat) {
		this.chat = chat;
	}

    public void onClick(View v) {
		chat.openOptionsMenu();
	}

}

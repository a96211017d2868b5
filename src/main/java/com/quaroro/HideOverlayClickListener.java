package com.quaroro;

import android.view.View;

class HideOverlayClickListener implements View.OnClickListener {
	final Chat chat;


    HideOverlayClickListener(Chat chat) {
		this.chat = chat;
	}

	/**
	 * Hides the attach panel only; bigbutton and the button icon are left unchanged.
	 */
	public void onClick(View v) {
		chat.formbar.setVisibility(View.INVISIBLE);				
	}

}

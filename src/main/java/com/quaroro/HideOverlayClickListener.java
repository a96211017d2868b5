package com.quaroro;

import android.view.View;

class HideOverlayClickListener implements View.OnClickListener {
	final Chat chat;


    HideOverlayClickListener(Chat chat) {
		this.chat = chat;
	}

	/**
	 * Hides the attach panel only; attachPanelShown and the button icon are left unchanged.
	 */
	public void onClick(View v) {
		chat.attachLayout.setVisibility(View.INVISIBLE);				
	}

}

/*
 * Click handler that shows the avatar, header name and options views and runs one shared hold
 * animation on all three, while the title back view plays the chat's hide animation and is hidden.
 */
package com.quaroro;

import android.view.View;
import android.view.animation.AnimationUtils;

class ChatMenuOpenClickListener implements View.OnClickListener {
	final Chat_MultipleWindows chat;

	ChatMenuOpenClickListener(Chat_MultipleWindows chat) {
		this.chat = chat;
	}

	@Override
	public void onClick(View v) {
		chat.fadeInAnimation = AnimationUtils.loadAnimation(
				chat.getApplicationContext(), R.anim.com_hold_navigation);
		chat.avatarView.setVisibility(View.VISIBLE);

		chat.avatarView.startAnimation(chat.fadeInAnimation);
		chat.avatarView.setVisibility(View.VISIBLE);
		chat.optionsView.setVisibility(View.VISIBLE);

		chat.headerNameView.setVisibility(View.VISIBLE);

		chat.headerNameView.startAnimation(chat.fadeInAnimation);

		chat.optionsView.startAnimation(chat.fadeInAnimation);

		chat.fadeInAnimation.setFillAfter(true);
		// The new listener sets the title back view to GONE again when the shared fade ends.
		chat.fadeInAnimation.setAnimationListener(new ChatMenuCloseAnimationListener(this));

		chat.titleBackView.startAnimation(chat.hideAnimation);
		chat.titleBackView.setVisibility(View.GONE);
	}
}

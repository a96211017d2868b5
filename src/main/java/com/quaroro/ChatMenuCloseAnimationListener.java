/*
 * Listener on the menu-open fade animation that sets the chat's title back view to GONE when the
 * fade ends; it reaches the chat through the click listener that created it.
 */
package com.quaroro;

import android.view.View;
import android.view.animation.Animation;

class ChatMenuCloseAnimationListener implements Animation.AnimationListener {
	final ChatMenuOpenClickListener parent;

	ChatMenuCloseAnimationListener(ChatMenuOpenClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		parent.chat.titleBackView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}

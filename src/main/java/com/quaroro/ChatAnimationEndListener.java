/*
 * Animation listener that makes the chat screen's title back view visible when its animation ends;
 * the start and repeat callbacks do nothing.
 */
package com.quaroro;

import android.view.View;
import android.view.animation.Animation;

class ChatAnimationEndListener implements Animation.AnimationListener {
	final Chat_MultipleWindows chat;

	ChatAnimationEndListener(Chat_MultipleWindows chat) {
		this.chat = chat;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		chat.titleBackView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}

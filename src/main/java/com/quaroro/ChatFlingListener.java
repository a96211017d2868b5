/*
 * Gesture listener for the chat screen that hides its options on an upward fling and shows them on
 * a downward one.
 */
package com.quaroro;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ChatFlingListener extends GestureDetector.SimpleOnGestureListener {
	final Chat chat;

	ChatFlingListener(Chat chat) {
		this.chat = chat;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Horizontal flings are checked first and do nothing, so a fling that is both horizontal
		// and vertical is ignored.
		if ((e1.getX() - e2.getX() > 5 && Math.abs(velocityX) > 5)
				|| (e2.getX() - e1.getX() > 5 && Math.abs(velocityX) > 5)) {
		} else if (e1.getY() - e2.getY() > 5 && Math.abs(velocityY) > 5) {
			chat.hideOptions();
		} else if (e2.getY() - e1.getY() > 5 && Math.abs(velocityY) > 5) {
			chat.showOptions();
		}
		// Always returns false, leaving the fling unconsumed.
		return false;
	}
}

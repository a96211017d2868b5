/*
 * Touch listener that passes each touch event on its view to the supplied GestureDetector and
 * always returns true, so the view consumes the whole gesture.
 */
package com.quaroro;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class ChatGestureTouchAltListener implements View.OnTouchListener{
	final Chat chat;

	final GestureDetector detector;
	
	ChatGestureTouchAltListener(Chat chat, GestureDetector detector) {
		this.chat = chat;
		this.detector = detector;
	}

	public boolean onTouch(View v, MotionEvent event) {
		detector.onTouchEvent(event);
        return true;
	}
}

/*
 * Closes the popup when a touch lands outside its window and consumes only that event; other
 * touches return false so normal handling continues.
 */
package com.quaroro;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchDismissListener implements View.OnTouchListener {
	final PopupWindows popup;

	PopupTouchDismissListener(PopupWindows popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;
		if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			popup.popupWindow.dismiss();
			result = true;
		}
		return result;
	}
}

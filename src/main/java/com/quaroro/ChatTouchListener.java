/*
 * Hides the activity's avatar on every touch; returning false leaves the event unconsumed, so the
 * view still gets its normal touch handling.
 */
package com.quaroro;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener implements View.OnTouchListener {
    final Chat_MultipleWindows activity;

    ChatTouchListener(Chat_MultipleWindows activity) {

        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        activity.hideAvatar();

        return false;
    }
}

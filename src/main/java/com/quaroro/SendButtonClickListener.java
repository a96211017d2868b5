/*
 * Forwards each click on the view to the activity's buttonPressed() method.
 */
package com.quaroro;

import android.view.View;

class SendButtonClickListener implements View.OnClickListener {
    final Chat_MultipleWindows activity;

    SendButtonClickListener(Chat_MultipleWindows activity)
    {
        this.activity = activity;
    }
    public void onClick(View v)
    {
        activity.buttonPressed();
    }
}

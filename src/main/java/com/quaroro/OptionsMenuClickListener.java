/*
 * Opens the activity's options menu on each click of the view this listener is attached to.
 */
package com.quaroro;

import android.view.View;

class OptionsMenuClickListener implements View.OnClickListener {
    final Chat_MultipleWindows activity;

    OptionsMenuClickListener(Chat_MultipleWindows activity)
    {
        this.activity = activity;
    }
    public void onClick(View v)
    {activity.openOptionsMenu();
    }
}

/*
 * Toggles the attachment layout on each click: if it is shown it becomes GONE, otherwise VISIBLE.
 * isShown() also needs every ancestor to be visible, so when a parent is hidden the click sets the
 * layout VISIBLE.
 */
package com.quaroro;

import android.view.View;

class ToggleVisibilityClickListener implements View.OnClickListener {
    final Chat_MultipleWindows activity;

    ToggleVisibilityClickListener(Chat_MultipleWindows activity)
    {this.activity = activity;
    }
    public void onClick(View v)
    {
        if(activity.attachLayout.isShown())
        {
            activity.attachLayout.setVisibility(View.GONE);
        }
        else
        {
            activity.attachLayout.setVisibility(View.VISIBLE);
        }
    }
}

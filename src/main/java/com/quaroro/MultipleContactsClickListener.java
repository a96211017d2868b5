/*
 * On click, sets notifyFlag, finishes this chat screen and opens the contact list with the extra
 * "multiple" set to true.
 */
package com.quaroro;

import android.content.Intent;
import android.view.View;

class MultipleContactsClickListener implements View.OnClickListener {
    final Chat_MultipleWindows activity;

    MultipleContactsClickListener(Chat_MultipleWindows activity)
{
    this.activity = activity;
}
    public void onClick(View v)
    {
        activity.notifyFlag = true;
        activity.finish();
        activity.startActivity(new Intent(activity, TymeContactListView.class).putExtra("multiple", true));
    }
}

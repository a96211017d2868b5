package com.quaroro;

import android.view.View;

class MultiWindowDismissPopupClickListener implements View.OnClickListener {
    final Chat_MultipleWindows activity;

    MultiWindowDismissPopupClickListener(Chat_MultipleWindows activity)
    {
        this.activity = activity;
    }
    public void onClick(View v)
    {
        // Dismisses formDialog only if it is showing. Any exception, including a null dialog, is
        // swallowed.
        try {
            if (activity.formDialog.isShowing()) {
                activity.formDialog.dismiss();
            }
        } catch (Exception e) {

        }

    }
}

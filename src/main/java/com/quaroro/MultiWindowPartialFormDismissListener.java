package com.quaroro;

import android.view.View;

class MultiWindowPartialFormDismissListener implements View.OnClickListener {
    final Chat_MultipleWindows activity;

    MultiWindowPartialFormDismissListener(Chat_MultipleWindows activity)
    {
        this.activity = activity;
    }
    public void onClick(View v)
    {
        // Closes formDialog when it is showing. A null dialog or any other exception is ignored.
        try {
            if (activity.formDialog.isShowing()) {
                activity.formDialog.dismiss();
            }
        } catch (Exception e) {

        }

    }
}

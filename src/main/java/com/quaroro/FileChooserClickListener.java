/*
 * On click, marks the activity busy and starts the app's FileChooser activity for a result with
 * request code 200; the intent's MIME type is set to match any type.
 */
package com.quaroro;

import android.content.Intent;
import android.view.View;

class FileChooserClickListener implements View.OnClickListener {
    final Chat_MultipleWindows activity;

    FileChooserClickListener(Chat_MultipleWindows activity) {

        this.activity = activity;
    }

    public void onClick(View v) {
        activity.activityBusy = true;
        Intent intent = new Intent(activity.getApplicationContext(), FileChooser.class);
        intent.setType("*/*");
        activity.startActivityForResult(intent, 200);
    }
}

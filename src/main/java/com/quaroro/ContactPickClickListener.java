/*
 * On click, marks the activity busy and opens the system contact picker for a result with request
 * code 103, which the activity's result handling must match.
 */
package com.quaroro;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

class ContactPickClickListener implements View.OnClickListener {
    final Chat_MultipleWindows activity;

    ContactPickClickListener(Chat_MultipleWindows activity) {

        this.activity = activity;
    }

    public void onClick(View v) {
        activity.activityBusy = true;
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        activity.startActivityForResult(intent, 103);
    }
}

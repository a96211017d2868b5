package com.quaroro;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Opens the system contact picker and hands the result back under request code 3.
 */
class FormPickContactClickListener implements View.OnClickListener {
    final Elma activity;

    FormPickContactClickListener(Elma screen) {
        activity = screen;
    }

    public void onClick(View view) {
        try {
            Intent cIntent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
            // The result comes back to onActivityResult under code 3. A failure here, such as no
            // contact app being present, is ignored.
            activity.startActivityForResult(cIntent, 3);
        } catch (Exception e) {
        }
    }
}

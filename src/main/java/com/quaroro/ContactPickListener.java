/*
 * Opens the system contact picker on click. The chosen contact comes back to Registration_3 as an
 * activity result with request code 4.
 */
package com.quaroro;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

class ContactPickListener implements View.OnClickListener {
    private final Registration_3 registration;

    ContactPickListener(Registration_3 registration) {
        this.registration = registration;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI); //$NON-NLS-1$
            // If no app can handle the pick intent, the exception is swallowed and the click does
            // nothing.
            this.registration.startActivityForResult(intent, 4);
        } catch (Exception e) {
        }
    }
}

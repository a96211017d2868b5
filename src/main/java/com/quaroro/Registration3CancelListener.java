/*
 * When the dialog is cancelled, deletes the content at Registration_3's imageUri through the
 * content resolver. It then sets the field to null, so repeated cancels do nothing further.
 */
package com.quaroro;

import android.content.DialogInterface;

class Registration3CancelListener implements DialogInterface.OnCancelListener {
    private final Registration_3 registration;

    Registration3CancelListener(Registration_3 registration) {
        this.registration = registration;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.registration.imageUri != null) {
            this.registration.getContentResolver().delete(this.registration.imageUri,
                    null, null);
            this.registration.imageUri = null;
        }
    }
}

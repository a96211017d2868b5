/*
 * When the dialog is cancelled, deletes the content at Registration_2's imageUri through the
 * content resolver. It then sets the field to null, so a second cancel does nothing.
 */
package com.quaroro;

import android.content.DialogInterface;

class CropCancelListener implements DialogInterface.OnCancelListener {
    private final Registration_2 registration;

    CropCancelListener(Registration_2 registration) {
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

/*
 * Validates the Registration_3 form and, when every check passes, sends a registration request.
 * The click copies the form fields into Registration_3's static fields and normalises the
 * introducer number. It then checks the fields in order and shows a toast for the first one that
 * fails. On success it builds a colon-separated CREATE record, adding a scaled JPEG of the profile
 * image when one decodes. Finally it Base64-encodes the record and starts a RegisterUser task with
 * it.
 */
package com.quaroro;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

class Registration3SubmitListener implements View.OnClickListener {
    private final Registration_3 registration;
    /**
     * Sent as the KEY field of every record this listener builds.
     */
    private final String key;

    Registration3SubmitListener(Registration_3 registration, String key) {
        this.registration = registration;
        this.key = key;
    }

    @Override
    public void onClick(View view) {
        // The typed texts go into the colon-separated record, so a ':' in them becomes a space.
        Registration_3.firstName = this.registration.firstNameField.getText().toString().replace(':', ' ');
        Registration_3.lastName = this.registration.lastNameField.getText().toString().replace(':', ' ');
        Registration_3.idNumber = this.registration.idNumberField.getText().toString().replace(':', ' ');
        Registration_3.pin = this.registration.pinField.getText().toString();
        Registration_3.confirmPin = this.registration.confirmPinField.getText().toString();
        // COMMENT is read from idField, while the ID number comes from idNumberField.
        Registration_3.comment = this.registration.idField.getText().toString().replace(':', ' ');
        Registration_3.introducer = this.registration.phoneField.getText().toString();
        // An empty comment is sent as "No Comment", so the COMMENT field is never blank.
        if (Registration_3.comment.length() < 1) {
            Registration_3.comment = "No Comment";
        }
        if (Registration_3.introducer.length() < 1) {
            Registration_3.introducer = "";
        }
        // Only entries longer than two characters are normalised, and shorter ones are validated
        // as typed. The length test runs before trim, so surrounding spaces count toward it.
        if (Registration_3.introducer.length() > 2) {
            Registration_3.introducer = Registration_3.introducer.trim();
            Registration_3.countryCode = this.registration.detectedCode;
            String phoneNumberPrefix = ""; //$NON-NLS-1$
            // If trimming left the text empty, charAt throws, the prefix stays empty, and the
            // number falls through to the last branch below.
            try {
                phoneNumberPrefix = String.valueOf(Registration_3.introducer.charAt(0));
            } catch (Exception e) {
            }
            // With detectedCode "44": "+447700" drops the plus, "07700" becomes "447700", "7700"
            // becomes "447700", and "447700" is kept because it already starts with the code.
            if (phoneNumberPrefix.equals("+")) { //$NON-NLS-1$
                Registration_3.introducer = Registration_3.introducer.substring(1);
            } else if (phoneNumberPrefix.equals("0")) { //$NON-NLS-1$
                Registration_3.introducer = this.registration.detectedCode + Registration_3.introducer.substring(1);
            } else if (!Registration_3.introducer.startsWith(Registration_3.countryCode)) {
                Registration_3.introducer = this.registration.detectedCode + Registration_3.introducer;
            }
            // Every non-digit is then removed, so "44 7700-1" becomes "4477001".
            Registration_3.introducer = Registration_3.introducer.replaceAll("[^\\d]", ""); //$NON-NLS-1$//$NON-NLS-2$
        }
        // The checks run in this order, and only the first one that fails shows a toast. Nothing
        // is sent until all of them pass.
        if (Registration_3.firstName.length() < 1) {
            Toast.makeText(this.registration.getApplicationContext(),
                    "Please give a first name", //$NON-NLS-1$
                    Toast.LENGTH_SHORT).show();
        } else if (Registration_3.lastName.length() < 1) {
            Toast.makeText(this.registration.getApplicationContext(),
                    "Please give a last name", //$NON-NLS-1$
                    Toast.LENGTH_SHORT).show();
        } else if (Registration_3.idNumber.length() < 1) {
            Toast.makeText(this.registration.getApplicationContext(),
                    "Please give an id no", //$NON-NLS-1$
                    Toast.LENGTH_SHORT).show();
        } else if (Registration_3.pin.length() < 1) {
            Toast.makeText(this.registration.getApplicationContext(),
                    "Please fill in PIN", //$NON-NLS-1$
                    Toast.LENGTH_SHORT).show();
        } else if (!Registration_3.pin.equals(Registration_3.confirmPin)) {
            Toast.makeText(this.registration.getApplicationContext(),
                    "Your PIN's do not match", //$NON-NLS-1$
                    Toast.LENGTH_SHORT).show();
        } else if (Registration_3.introducer.length() < 1) {
            Toast.makeText(this.registration.getApplicationContext(),
                    "Please enter the person who introduced you to this mobile Application", //$NON-NLS-1$
                    Toast.LENGTH_SHORT).show();
        } else {
            // The image is read from Tyme/Images on external storage. A null file name, or a file
            // that does not decode, leads to the NoImage branch.
            Bitmap bm = Registration_3.imageFileName != null ? BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().toString() + "/Tyme/Images/" + Registration_3.imageFileName) : null; //$NON-NLS-1$
            if (bm != null) {
                Registration_3.imagePath = Environment.getExternalStorageDirectory().toString() + "/Tyme/Images/" + Registration_3.imageFileName; //$NON-NLS-1$
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The scaled copy is compressed as JPEG at quality 100 into memory and then
                // Base64-encoded for the PROFILE field.
                Bitmap new_bm = this.registration.scaleBitmap(bm, 64);
                new_bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                Registration_3.imageData = Base64Utility.encodeToString(baos.toByteArray(), 0);
                // Fields follow in a fixed LABEL:VALUE order, with MOBILENUMBER repeating
                // phoneNumber. The trailing ':' lets INTRODUCED be appended directly.
                Registration_3.registrationData = "CREATE:" + Registration_3.phoneNumber + ":KEY:" + this.key + ":" + "IMEI:" + Registration_3.imei + ":FIRSTNAME:" + Registration_3.firstName + ":LASTNAME:" + Registration_3.lastName + ":IDNO:" + Registration_3.idNumber + ":PIN:" + Registration_3.pin + ":BANK:" + String.valueOf(this.registration.bankSpinner.getSelectedItem()) + ":ACCOUNTTYPE:" + this.registration.accountSpinner.getSelectedItem().toString() + ":COMMENT:" + Registration_3.comment + ":COUNTRY:" + Registration_3.country + ":MOBILENUMBER:" + Registration_3.phoneNumber + ":CODEBASE:ANDROID:APPNAME:" + Elma.appName + ":STATUSMSG:No Status:PROFILE:" + Registration_3.imageData + ":"; //$NON-NLS-1$ //$NON-NLS-2$
                if (!Registration_3.introducer.equals("")) { //$NON-NLS-1$
                    Registration_3.registrationData = Registration_3.registrationData + "INTRODUCED:" + Registration_3.introducer + ":"; //$NON-NLS-1$ //$NON-NLS-2$
                }
            } else {
                // Without a decodable image, both values become "NoImage" and the record has no
                // PROFILE field.
                Registration_3.imagePath = "NoImage"; //$NON-NLS-1$
                Registration_3.imageData = "NoImage"; //$NON-NLS-1$
                Registration_3.registrationData = "CREATE:" + Registration_3.phoneNumber + ":KEY:" + this.key + ":" + "IMEI:" + Registration_3.imei + ":FIRSTNAME:" + Registration_3.firstName + ":LASTNAME:" + Registration_3.lastName + ":IDNO:" + Registration_3.idNumber + ":PIN:" + Registration_3.pin + ":BANK:" + String.valueOf(this.registration.bankSpinner.getSelectedItem()) + ":ACCOUNTTYPE:" + this.registration.accountSpinner.getSelectedItem().toString() + ":COMMENT:" + Registration_3.comment + ":COUNTRY:" + Registration_3.country + ":MOBILENUMBER:" + Registration_3.phoneNumber + ":CODEBASE:ANDROID:APPNAME:" + Elma.appName + ":STATUSMSG:No Status:"; //$NON-NLS-1$ //$NON-NLS-2$
                if (!Registration_3.introducer.equals("")) { //$NON-NLS-1$
                    Registration_3.registrationData = Registration_3.registrationData + "INTRODUCED:" + Registration_3.introducer + ":"; //$NON-NLS-1$ //$NON-NLS-2$
                }
            }

            try {
                // On API level 8 and later, the platform encoder is used with flag 0 (DEFAULT),
                // which breaks its output into lines of at most 76 characters. Older devices use
                // Base64Utility instead.
                Registration_3.encodedRequest = Build.VERSION.SDK_INT >= 8 ? android.util.Base64.encodeToString(
                        Registration_3.registrationData.getBytes(),
                        0)
                        : Base64Utility.encodeToString(
                        Registration_3.registrationData.getBytes(),
                        0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            RegisterUser registerTask = new RegisterUser(this.registration, this.registration);
            // RegisterUser runs the request in the background, so onClick returns before any reply
            // arrives.
            registerTask.execute(new String[]{Registration_3.encodedRequest});

        }
    }
}

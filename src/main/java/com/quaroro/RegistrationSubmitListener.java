/*
 * Validates the Registration_2 form and, when every check passes, sends a registration request.
 * The click copies the form fields into Registration_2's static fields and normalises the
 * introducer phone number. It then checks the fields in order, stopping at the first failure with
 * a toast. On success it picks one of four CREATE record layouts, depending on whether a profile
 * image decodes and whether an account number was typed. It then Base64-encodes the record and
 * starts a RegisterUser task. The bank is taken from the selectedBank field.
 */
package com.quaroro;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

class RegistrationSubmitListener implements View.OnClickListener {
    private final Registration_2 registration;
    /**
     * Sent as the KEY field of every record this listener builds.
     */
    private final String key;

    RegistrationSubmitListener(Registration_2 registration, String key) {
        this.registration = registration;
        this.key = key;
    }

    @Override
    public void onClick(View view) {
        // The typed texts go into the colon-separated record, so a ':' in them becomes a space.
        Registration_2.firstName = this.registration.firstNameField.getText().toString().replace(':', ' ');
        Registration_2.lastName = this.registration.lastNameField.getText().toString().replace(':', ' ');
        // The ID number is read from idField.
        Registration_2.idNumber = this.registration.idField.getText().toString().replace(':', ' ');
        Registration_2.pin = this.registration.pinField.getText().toString();
        Registration_2.confirmPin = this.registration.confirmPinField.getText().toString();
        // Account is optional. When it is empty the ACCOUNT field is left out, and validation does
        // not fail.
        Registration_2.account = this.registration.accountField.getText().toString();
        Registration_2.introducer = this.registration.phoneField.getText().toString();
        if (Registration_2.account.length() < 1) {
            Registration_2.account = "";
        }
        if (Registration_2.introducer.length() < 1) {
            Registration_2.introducer = "";
        }
        // Only entries longer than two characters are normalised, and the length test counts
        // spaces because it runs before trim.
        if (Registration_2.introducer.length() > 2) {
            Registration_2.introducer = Registration_2.introducer.trim();
            Registration_2.countryCode = this.registration.detectedCode;
            String phoneNumberPrefix = ""; //$NON-NLS-1$
            try {
                // An entry that trims to nothing makes charAt throw, which leaves the prefix empty
                // and sends the number to the last branch.
                phoneNumberPrefix = String.valueOf(Registration_2.introducer.charAt(0));
            } catch (Exception e) {
            }
            // With detectedCode "44": "+447700" loses the plus, "07700" becomes "447700", "7700"
            // gains the prefix, and "447700" stays as it is.
            if (phoneNumberPrefix.equals("+")) { //$NON-NLS-1$
                Registration_2.introducer = Registration_2.introducer.substring(1);
            } else if (phoneNumberPrefix.equals("0")) { //$NON-NLS-1$
                Registration_2.introducer = this.registration.detectedCode + Registration_2.introducer.substring(1);
            } else if (!Registration_2.introducer.startsWith(Registration_2.countryCode)) {
                Registration_2.introducer = this.registration.detectedCode + Registration_2.introducer;
            }
            // All non-digits are stripped, so "44 7700-1" becomes "4477001".
            Registration_2.introducer = Registration_2.introducer.replaceAll("[^\\d]", ""); //$NON-NLS-1$//$NON-NLS-2$
        }
        // The checks run in this order, and only the first one that fails is reported. The request
        // is built only after all of them pass.
        if (Registration_2.firstName.length() < 1) {
            Toast.makeText(this.registration.getApplicationContext(),
                    "Please give a first name", //$NON-NLS-1$
                    Toast.LENGTH_SHORT).show();
        } else if (Registration_2.lastName.length() < 1) {
            Toast.makeText(this.registration.getApplicationContext(),
                    "Please give a last name", //$NON-NLS-1$
                    Toast.LENGTH_SHORT).show();
        } else if (Registration_2.idNumber.length() < 1) {
            Toast.makeText(this.registration.getApplicationContext(),
                    "Please give an id no", //$NON-NLS-1$
                    Toast.LENGTH_SHORT).show();
        } else if (Registration_2.pin.length() < 1) {
            Toast.makeText(this.registration.getApplicationContext(),
                    "Please fill in PIN", //$NON-NLS-1$
                    Toast.LENGTH_SHORT).show();
        } else if (!Registration_2.pin.equals(Registration_2.confirmPin)) {
            Toast.makeText(this.registration.getApplicationContext(),
                    "Your PIN's do not match", //$NON-NLS-1$
                    Toast.LENGTH_SHORT).show();
        } else if (Registration_2.introducer.length() < 1) {
            Toast.makeText(this.registration.getApplicationContext(),
                    "Please enter the person who introduced you to this mobile Application", //$NON-NLS-1$
                    Toast.LENGTH_SHORT).show();
        } else {
            // The image comes from Tyme/Images on external storage. A null name, or an undecodable
            // file, leads to the NoImage branch.
            Bitmap bm = Registration_2.imageFileName != null ? BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().toString() + "/Tyme/Images/" + Registration_2.imageFileName) : null; //$NON-NLS-1$
            if (bm != null) {
                Registration_2.imagePath = Environment.getExternalStorageDirectory().toString() + "/Tyme/Images/" + Registration_2.imageFileName; //$NON-NLS-1$
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The scaled copy is compressed as JPEG at quality 100 and Base64-encoded for the
                // PROFILE field.
                Bitmap new_bm = this.registration.scaleBitmap(bm, 64);
                new_bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                Registration_2.imageData = Base64Utility.encodeToString(baos.toByteArray(), 0);
                // ACCOUNT sits between BANK and COUNTRY only when an account was entered. Apart
                // from that, both layouts are identical.
                if (Registration_2.account.equals("")) { //$NON-NLS-1$
                    // APPNAME is passed through methods.enae before it goes into the record. The
                    // trailing ':' lets INTRODUCED follow directly.
                    Registration_2.registrationData = "CREATE:" + Registration_2.phoneNumber + ":KEY:" + this.key + ":" + "IMEI:" + Registration_2.imei + ":FIRSTNAME:" + Registration_2.firstName + ":LASTNAME:" + Registration_2.lastName + ":IDNO:" + Registration_2.idNumber + ":PIN:" + Registration_2.pin + ":BANK:" + Registration_2.selectedBank + ":COUNTRY:" + Registration_2.country + ":MOBILENUMBER:" + Registration_2.phoneNumber + ":CODEBASE:ANDROID:APPNAME:" + this.registration.methods.enae(Elma.appName) + ":STATUSMSG:No Status:PROFILE:" + Registration_2.imageData + ":"; //$NON-NLS-1$ //$NON-NLS-2$
                } else {
                    Registration_2.registrationData = "CREATE:" + Registration_2.phoneNumber + ":KEY:" + this.key + ":" + "IMEI:" + Registration_2.imei + ":FIRSTNAME:" + Registration_2.firstName + ":LASTNAME:" + Registration_2.lastName + ":IDNO:" + Registration_2.idNumber + ":PIN:" + Registration_2.pin + ":BANK:" + Registration_2.selectedBank + ":ACCOUNT:" + Registration_2.account + ":COUNTRY:" + Registration_2.country + ":MOBILENUMBER:" + Registration_2.phoneNumber + ":CODEBASE:ANDROID:APPNAME:" + this.registration.methods.enae(Elma.appName) + ":STATUSMSG:No Status:PROFILE:" + Registration_2.imageData + ":"; //$NON-NLS-1$ //$NON-NLS-2$
                }
                if (!Registration_2.introducer.equals("")) { //$NON-NLS-1$
                    Registration_2.registrationData = Registration_2.registrationData + "INTRODUCED:" + Registration_2.introducer + ":"; //$NON-NLS-1$ //$NON-NLS-2$
                }
            } else {
                // Without a decodable image, both values become "NoImage" and no PROFILE field is
                // written.
                Registration_2.imagePath = "NoImage"; //$NON-NLS-1$
                Registration_2.imageData = "NoImage"; //$NON-NLS-1$
                if (Registration_2.account.equals("")) { //$NON-NLS-1$
                    Registration_2.registrationData = "CREATE:" + Registration_2.phoneNumber + ":KEY:" + this.key + ":" + "IMEI:" + Registration_2.imei + ":FIRSTNAME:" + Registration_2.firstName + ":LASTNAME:" + Registration_2.lastName + ":IDNO:" + Registration_2.idNumber + ":PIN:" + Registration_2.pin + ":BANK:" + Registration_2.selectedBank + ":COUNTRY:" + Registration_2.country + ":MOBILENUMBER:" + Registration_2.phoneNumber + ":CODEBASE:ANDROID:APPNAME:" + this.registration.methods.enae(Elma.appName) + ":STATUSMSG:No Status:"; //$NON-NLS-1$ //$NON-NLS-2$
                } else {
                    Registration_2.registrationData = "CREATE:" + Registration_2.phoneNumber + ":KEY:" + this.key + ":" + "IMEI:" + Registration_2.imei + ":FIRSTNAME:" + Registration_2.firstName + ":LASTNAME:" + Registration_2.lastName + ":IDNO:" + Registration_2.idNumber + ":PIN:" + Registration_2.pin + ":BANK:" + Registration_2.selectedBank + ":ACCOUNT:" + Registration_2.account + ":COUNTRY:" + Registration_2.country + ":MOBILENUMBER:" + Registration_2.phoneNumber + ":CODEBASE:ANDROID:APPNAME:" + this.registration.methods.enae(Elma.appName) + ":STATUSMSG:No Status:"; //$NON-NLS-1$ //$NON-NLS-2$
                }
                if (!Registration_2.introducer.equals("")) { //$NON-NLS-1$
                    Registration_2.registrationData = Registration_2.registrationData + "INTRODUCED:" + Registration_2.introducer + ":"; //$NON-NLS-1$ //$NON-NLS-2$
                }
            }
            try {
                // FROYO is API level 8 and DEFAULT is flag 0. The platform encoder wraps its
                // output at 76 characters, while older devices use Base64Utility.
                Registration_2.encodedRequest = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? android.util.Base64.encodeToString(
                        Registration_2.registrationData.getBytes(),
                        android.util.Base64.DEFAULT)
                        : Base64Utility.encodeToString(
                        Registration_2.registrationData.getBytes(),
                        0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            RegisterUser registerTask = new RegisterUser(this.registration, this.registration);
            // RegisterUser sends the request in the background, so onClick returns before any
            // reply.
            registerTask.execute(new String[]{Registration_2.encodedRequest});
        }
    }
}

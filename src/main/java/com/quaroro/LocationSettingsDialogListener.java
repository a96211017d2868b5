/*
 * Dialog button listener for ATMLocations: it cancels the current dialog, then asks the
 * ATMLocations screen to show a second alert telling the user to enable location services.
 */
package com.quaroro;

import android.content.DialogInterface;

class LocationSettingsDialogListener implements DialogInterface.OnClickListener {
final ATMLocations locations;

    LocationSettingsDialogListener(ATMLocations locations)
    {
        this.locations = locations;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        locations.showAlert("Location Settings", "Kindly enable Location Services in your phone settings", false, "");
    }
}

/*
 * On click, starts the ATMLocations activity on Android API level 11 and later. On older devices
 * it calls StanbicMain's showAtmNote instead of opening any screen.
 */
package com.quaroro;

import android.content.Intent;
import android.os.Build;
import android.view.View;

class MainAtmListener implements View.OnClickListener {
    private final StanbicMain main;

    MainAtmListener(StanbicMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View arg0) {
        if (Build.VERSION.SDK_INT >= 11) {
            Intent atm = new Intent(this.main, ATMLocations.class);
            this.main.startActivity(atm);
        } else {
            this.main.showAtmNote();
        }
    }
}

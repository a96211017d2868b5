/*
 * Maps taps on the Settings list to screens by row position. Row 1 opens Profile, row 2 opens
 * TymeContactListView, and row 3 opens Notifications, each started from the Settings activity.
 */
package com.quaroro;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SettingsItemClickListener implements AdapterView.OnItemClickListener {
    final Settings settings;

    SettingsItemClickListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        switch (position) {
            // Row 0, and any position other than 1 to 3, starts nothing. Reordering the list rows
            // changes which screen each tap opens.
            case 0:
                break;
            case 1:
                this.settings.startActivity(new Intent(this.settings,
                        Profile.class));
                break;
            case 2:
                this.settings.startActivity(new Intent(this.settings,
                        TymeContactListView.class));
                break;
            case 3:
                this.settings.startActivity(new Intent(this.settings,
                        Notifications.class));
                break;
            default:
                break;
        }
    }
}

/*
 * Calls activity.takePhoto with the name and type captured at construction, so each button carries
 * its own photo parameters without any lookup.
 */
package com.quaroro;

import android.view.View;

class TakePhotoClickListener implements View.OnClickListener {
    final Elma activity;
    final String photoName;
    final String photoType;

    TakePhotoClickListener(Elma screen, String name, String type) {
        this.activity = screen;
        this.photoName = name;
        this.photoType = type;
    }

    public void onClick(View view) {
        this.activity.takePhoto(this.photoName, this.photoType);
    }
}

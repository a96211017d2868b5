package com.quaroro;

import android.content.DialogInterface;

import java.util.ArrayList;

class Registration2CropOptionListener implements DialogInterface.OnClickListener {
    private final Registration_2 registration;
    private final ArrayList items;

    Registration2CropOptionListener(Registration_2 registration, ArrayList items) {
        this.registration = registration;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        this.registration.startActivityForResult(
                ((CropOption) this.items.get(item)).appIntent, 2);
    }
}

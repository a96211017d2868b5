/*
 * Applies the chosen color to the action bar background, saves it as COLOR in the private myColors
 * preferences, then cancels the dialog.
 */
package com.quaroro;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

class ApplyColorAndSaveListener implements View.OnClickListener {
    final Elma activity;
    final Dialog dialog;

    ApplyColorAndSaveListener(Elma screen, Dialog dialog) {
        this.activity = screen;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        // selectedColor is passed to getDrawable as a drawable resource id here; mutate() keeps
        // this drawable's state from being shared with other copies.
        this.activity.actionBar.setBackgroundDrawable(this.activity.getResources().getDrawable(this.activity.selectedColor).mutate());
        this.activity.actionBar.setDisplayShowTitleEnabled(false);
        // The title ends up shown; it is switched off and back on right after the background
        // change.
        this.activity.actionBar.setDisplayShowTitleEnabled(true);
        SharedPreferences.Editor edit = this.activity.getSharedPreferences("myColors", Context.MODE_PRIVATE).edit();
        edit.putInt("COLOR", this.activity.selectedColor);
        edit.commit();
        this.dialog.cancel();
    }
}

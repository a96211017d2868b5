/*
 * Persists activity.selectedColor as COLOR in the private myColors preferences, then cancels the
 * dialog; unlike ApplyColorAndSaveListener it leaves the action bar unchanged.
 */
package com.quaroro;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

class SaveColorAndCancelListener implements View.OnClickListener {
    final Elma activity;
    final Dialog dialog;

    SaveColorAndCancelListener(Elma screen, Dialog dialog) {
        this.activity = screen;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        SharedPreferences.Editor edit = this.activity.getSharedPreferences("myColors", Context.MODE_PRIVATE).edit();
        edit.putInt("COLOR", this.activity.selectedColor);
        // commit() writes synchronously before the dialog closes.
        edit.commit();
        this.dialog.cancel();
    }
}

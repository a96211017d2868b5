/*
 * Marks activity.cyanColor as the chosen color: tints the button and text view with it and stores
 * it in selectedColor, which both color-saving listeners persist.
 */
package com.quaroro;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

class ColorBbClickListener implements View.OnClickListener {
    final Elma activity;
    final Button button;
    final TextView textView;

    ColorBbClickListener(Elma screen, Button button, TextView textView) {
        this.activity = screen;
        this.button = button;
        this.textView = textView;
    }

    public void onClick(View view) {
        this.button.setTextColor(this.activity.cyanColor);
        this.activity.selectedColor = this.activity.cyanColor;
        // Reads the field just written, so both views get the same value.
        this.textView.setTextColor(this.activity.selectedColor);
    }
}

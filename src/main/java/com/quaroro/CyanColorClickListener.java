/*
 * Shows the fixed color Color.CYAN on the button and text view, while storing activity.cyanColor
 * as the selection that the saving listeners persist.
 */
package com.quaroro;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

class CyanColorClickListener implements View.OnClickListener {
    final Elma activity;
    final Button button;
    final TextView textView;

    CyanColorClickListener(Elma screen, Button button, TextView textView) {
        this.activity = screen;
        this.button = button;
        this.textView = textView;
    }

    public void onClick(View view) {
        this.button.setTextColor(Color.CYAN);
        // The stored value comes from the activity field, not from the constant used for display.
        this.activity.selectedColor = this.activity.cyanColor;
        this.textView.setTextColor(Color.CYAN);
    }
}

package com.quaroro;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shows the fixed text color Color.BLUE, while storing activity.blueColor as the selection.
 */
class BlueColorClickListener implements View.OnClickListener {
    final Elma activity;
    final Button button;
    final TextView textView;

    BlueColorClickListener(Elma screen, Button button, TextView textView) {
        this.activity = screen;
        this.button = button;
        this.textView = textView;
    }

    public void onClick(View view) {
        this.button.setTextColor(Color.BLUE);
        // The stored selection comes from the field, not from the constant used for display.
        this.activity.selectedColor = this.activity.blueColor;
        this.textView.setTextColor(Color.BLUE);
    }
}

/*
 * Shows the fixed color Color.RED on the button and text view, while storing activity.redColor as
 * the selection that the saving listeners persist.
 */
package com.quaroro;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

class RedColorClickListener implements View.OnClickListener {
    final Elma activity;
    final Button button;
    final TextView textView;

    RedColorClickListener(Elma screen, Button button, TextView textView) {
        this.activity = screen;
        this.button = button;
        this.textView = textView;
    }

    public void onClick(View view) {
        this.button.setTextColor(Color.RED);
        // The stored value comes from the activity field, not from the constant used for display.
        this.activity.selectedColor = this.activity.redColor;
        this.textView.setTextColor(Color.RED);
    }
}

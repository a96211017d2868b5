/*
 * Starts the Elma activity from StanbicMain each time the view it listens on is clicked.
 */
package com.quaroro;

import android.content.Intent;
import android.view.View;

class MainElmaListener implements View.OnClickListener {
    private final StanbicMain main;

    MainElmaListener(StanbicMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View arg0) {
        Intent elma = new Intent(this.main, Elma.class);
        this.main.startActivity(elma);
    }
}

/*
 * Starts the Promo activity from StanbicMain each time the view it listens on is clicked.
 */
package com.quaroro;

import android.content.Intent;
import android.view.View;

class MainPromoListener implements View.OnClickListener {
    private final StanbicMain main;

    MainPromoListener(StanbicMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View arg0) {
        Intent promo = new Intent(this.main, Promo.class);
        this.main.startActivity(promo);
    }
}

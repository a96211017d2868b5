/*
 * Starts the Promo activity from StanbicMain on every click, the same action MainPromoListener
 * performs.
 */
package com.quaroro;

import android.content.Intent;
import android.view.View;

class MainPromoButtonListener implements View.OnClickListener {
    private final StanbicMain main;

    MainPromoButtonListener(StanbicMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View arg0) {
        Intent promo = new Intent(this.main, Promo.class);
        this.main.startActivity(promo);
    }
}

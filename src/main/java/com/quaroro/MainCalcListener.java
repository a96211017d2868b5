/*
 * Starts the Calc activity from StanbicMain each time the view it listens on is clicked, adding a
 * new screen on every click.
 */
package com.quaroro;

import android.content.Intent;
import android.view.View;

class MainCalcListener implements View.OnClickListener {
    private final StanbicMain main;

    MainCalcListener(StanbicMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View arg0) {
        Intent calc = new Intent(this.main, com.quaroro.Calc.class);
        this.main.startActivity(calc);
    }
}

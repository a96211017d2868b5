package com.quaroro;

import android.content.Intent;
import android.view.View;

/**
 * Starts the Elma activity from HFBMain on each click, with no extras.
 */
class OpenElmaClickListener implements View.OnClickListener {
	final HFBMain main;
	OpenElmaClickListener(HFBMain p) {
		main = p;
	}
	@Override
	public void onClick(View v) {
		Intent i = new Intent(main, Elma.class);
		main.startActivity(i);	
	}
}

/*
 * Opens ATMLocations from HFBMain on Honeycomb or later; on older versions it calls
 * showAndroidVersionNote instead.
 */
package com.quaroro;

import android.content.Intent;
import android.os.Build;
import android.view.View;

class OpenAtmLocationsClickListener implements View.OnClickListener {
	final HFBMain main;
	OpenAtmLocationsClickListener(HFBMain p) {
		main = p;
	}
	@Override
	public void onClick(View v) {			
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			Intent branchLoc = new Intent(main,
					ATMLocations.class);
			main.startActivity(branchLoc);
		}else{
			main.showAndroidVersionNote();
		}		
	}
}

/*
 * Click handler that asks the owning CheckImage to take the front photo, tagged "front".
 */
package com.quaroro;

import android.view.View;

class FrontPhotoClickListener implements View.OnClickListener {
	final CheckImage owner;

	FrontPhotoClickListener(CheckImage owner){
		this.owner = owner;
	}

	public void onClick(View v) {
		owner.takePhoto("front");	
	}
}

/*
 * Click handler that asks the owning CheckImage to take the back photo, tagged "back".
 */
package com.quaroro;

import android.view.View;

class BackPhotoClickListener implements View.OnClickListener {
	final CheckImage owner;

	BackPhotoClickListener(CheckImage owner){
		this.owner = owner;
	}

	public void onClick(View v) {
		owner.takePhoto("back");					
	}
}

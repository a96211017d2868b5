/*
 * Click handler that ends the owning ConfirmActivity through finish whenever its view is clicked.
 */
package com.quaroro;

import android.view.View;

class ConfirmFinishClickListener implements View.OnClickListener {
	final ConfirmActivity owner;

	ConfirmFinishClickListener(ConfirmActivity owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		owner.finish();
	}
}

/*
 * Click handler that closes the owning ConfirmActivity by calling finish on every click.
 */
package com.quaroro;

import android.view.View;

class CancelFinishClickListener implements View.OnClickListener {

	final ConfirmActivity owner;

	CancelFinishClickListener(ConfirmActivity owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		owner.finish();
	}
}

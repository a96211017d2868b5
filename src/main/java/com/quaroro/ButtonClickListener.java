/*
 * Click handler that keeps two strings fixed at construction and passes both to
 * ConfirmActivity.buttonPressed on every click, so one class can serve many buttons.
 */
package com.quaroro;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {

	final ConfirmActivity owner;
	final String buttonFirstArg, buttonSecondArg;

	ButtonClickListener(ConfirmActivity owner, String buttonFirstArg, String buttonSecondArg) {
		this.owner = owner;
		this.buttonFirstArg = buttonFirstArg;
		this.buttonSecondArg = buttonSecondArg;
	}
	
	public void onClick(View v) {
		owner.buttonPressed(buttonFirstArg, buttonSecondArg);		
	}
}

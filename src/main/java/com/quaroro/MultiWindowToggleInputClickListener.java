package com.quaroro;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class MultiWindowToggleInputClickListener implements View.OnClickListener{
	final Chat_MultipleWindows owner;
	MultiWindowToggleInputClickListener(Chat_MultipleWindows owner){
		this.owner = owner;
	}
	
	public void onClick(View v) {
		// formSubmitted tracks the bar state. False means the bar is hidden with the plus icon,
		// and true means it is shown with the cancel icon. Each tap flips it.
		if (!owner.formSubmitted) {
			InputMethodManager imm = (InputMethodManager) owner.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden only when opening the bar, not when closing it.
			imm.hideSoftInputFromWindow(owner.attachButton.getWindowToken(), 0);
			owner.formSubmitted = true;
			owner.inputBarLayout.setVisibility(View.VISIBLE);
			owner.attachButton.setBackgroundResource(R.drawable.rounded_cancel_linear);
		} else {
			owner.formSubmitted = false;
			owner.inputBarLayout.setVisibility(View.INVISIBLE);
			owner.attachButton.setBackgroundResource(R.drawable.rounded_plus_linear);
		}			
	}
}

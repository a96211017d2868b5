/*
 * Send-button handler. It shows the attach button with its plus background, clears formSubmitted
 * and hides the input bar. It then sends the typed text through owner.sendmessage and empties the
 * input.
 */
package com.quaroro;

import android.view.View;

class SendMessageClickListener implements View.OnClickListener{
	final Chat_MultipleWindows owner;
	SendMessageClickListener(Chat_MultipleWindows owner){
		this.owner = owner;
	}
	
	public void onClick(View v) {

		owner.attachButton.setVisibility(View.VISIBLE);
		
		owner.formSubmitted = false;
		owner.inputBarLayout.setVisibility(View.INVISIBLE);
		owner.attachButton.setBackgroundResource(R.drawable.rounded_plus_linear);
		// The text is read here, before the next line clears the field.
		owner.sendmessage(owner.messageInput.getText().toString());
		owner.messageInput.setText("");
	}
}

/*
 * Send-button handler: it puts the attach panel back in its closed state, sends the input text
 * through Chat.sendmessage, then clears the input field.
 */
package com.quaroro;

import android.view.View;

class SendClickListener implements View.OnClickListener {
	final Chat chat;


    SendClickListener(Chat chat) {
		this.chat = chat;
	}

    public void onClick(View v) {
		chat.attachbutton.setVisibility(View.VISIBLE);
		// Resetting the flag makes the next ToggleInputClickListener tap open the panel again.
		chat.bigbutton=false;
		chat.formbar.setVisibility(View.INVISIBLE);
		chat.attachbutton.setBackgroundResource(R.drawable.ic_action_add);				
	    chat.sendmessage(chat.messageInput.getText().toString());			
	    chat.messageInput.setText("");
	}

}

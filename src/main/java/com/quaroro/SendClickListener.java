package com.quaroro;

import android.view.View;

class SendClickListener implements View.OnClickListener {
	final Chat chat;


    SendClickListener(Chat chat) {
		this.chat = chat;
	}

    /**
     * Collapses the attach panel and restores its add icon, then sends the typed text.
     */
    public void onClick(View v) {
		chat.attachButton.setVisibility(View.VISIBLE);
		chat.attachPanelShown=false;
		chat.attachLayout.setVisibility(View.INVISIBLE);
		chat.attachButton.setBackgroundResource(R.drawable.ic_action_add);				
	    chat.sendmessage(chat.messageInput.getText().toString());			
	    // Cleared only after the text has been read for sending.
	    chat.messageInput.setText("");
	}

}

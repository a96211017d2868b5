/*
 * Click listener that closes the Chat screen by calling its finish method.
 */
package com.quaroro;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final Chat chat;


    FinishClickListener(Chat chat) {
		this.chat = chat;
	}

    public void onClick(View v){
		chat.finish();				
	}

}

/*
 * Toggles the attach panel with chat.bigbutton as the open flag: opening hides the soft keyboard,
 * shows formbar and switches the icon to collapse; closing hides formbar and restores the add
 * icon.
 */
package com.quaroro;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ToggleInputClickListener implements View.OnClickListener {
	final Chat chat;


    ToggleInputClickListener(Chat chat) {
		this.chat = chat;
	}

	public void onClick(View v) {
	  if (!chat.bigbutton) {
		InputMethodManager imm = (InputMethodManager)chat.getSystemService(  
			      "input_method");  
			  // Flag 0 hides the keyboard unconditionally; the attach button's window token names
			  // the window to act on.
			  imm.hideSoftInputFromWindow(chat.attachbutton.getWindowToken(), 0); 		 		  
			  
		  chat.bigbutton=true;
	      chat.formbar.setVisibility(View.VISIBLE);
		  chat.attachbutton.setBackgroundResource(R.drawable.ic_action_collapse);			

	  }
	  else
	  {
		  chat.bigbutton=false;
		  chat.formbar.setVisibility(View.INVISIBLE);
		  chat.attachbutton.setBackgroundResource(R.drawable.ic_action_add);				
	  }			

	}

}

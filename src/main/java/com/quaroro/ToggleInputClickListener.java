package com.quaroro;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Toggles the attach panel; the flag, visibility and button icon must always change together.
 */
class ToggleInputClickListener implements View.OnClickListener {
	final Chat chat;


    ToggleInputClickListener(Chat chat) {
		this.chat = chat;
	}

	public void onClick(View v) {
	  if (!chat.attachPanelShown) {
		// Hides the soft keyboard before the panel is opened.
		InputMethodManager imm = (InputMethodManager)chat.getSystemService(  
			      "input_method");  
			  imm.hideSoftInputFromWindow(chat.attachButton.getWindowToken(), 0); 		 		  
			  
		  chat.attachPanelShown=true;
	      chat.attachLayout.setVisibility(View.VISIBLE);
		  chat.attachButton.setBackgroundResource(R.drawable.ic_action_collapse);			

	  }
	  else
	  {
		  chat.attachPanelShown=false;
		  chat.attachLayout.setVisibility(View.INVISIBLE);
		  chat.attachButton.setBackgroundResource(R.drawable.ic_action_add);				
	  }			

	}

}

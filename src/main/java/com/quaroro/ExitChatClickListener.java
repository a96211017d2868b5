/*
 * Click handler that calls updateContactBlocked with "1" for the static current number, closes the
 * helper and then finishes the chat screen.
 */
package com.quaroro;

import android.view.View;

class ExitChatClickListener implements View.OnClickListener{
	final Chat_MultipleWindows owner;
	ExitChatClickListener(Chat_MultipleWindows owner){
		this.owner = owner;
	}
	
		public void onClick(View v) {			
			owner.appointmentsHelper.open();
			owner.appointmentsHelper.updateContactBlocked(Chat_MultipleWindows.currentNumber, "1");
			owner.appointmentsHelper
					.close();
			owner.finish();
		}	
}

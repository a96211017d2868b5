/*
 * Click handler that hides the chat input bar with INVISIBLE, so the bar keeps its layout space.
 */
package com.quaroro;

import android.view.View;

class HidePanelClickListener implements View.OnClickListener{
	final Chat_MultipleWindows owner;
	
	HidePanelClickListener(Chat_MultipleWindows owner){
		this.owner = owner;
	}
	public void onClick(View v) {
		owner.inputBarLayout.setVisibility(View.INVISIBLE);
		
	}
}

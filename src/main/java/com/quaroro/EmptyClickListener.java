/*
 * Click handler for the horizontal icons adapter whose onClick does nothing at all.
 */
package com.quaroro;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	final Chat_MultipleWindows$TymeHorizontaliconsAdapter owner;
	
	EmptyClickListener(Chat_MultipleWindows$TymeHorizontaliconsAdapter owner){
		this.owner = owner;
	}
		public void onClick(View v) {
			// do nothing					
		}
	}

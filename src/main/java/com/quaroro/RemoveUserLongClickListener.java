/*
 * Long-click handler for a user in the horizontal icons strip. It shows a "Remove user"
 * confirmation naming the user's number. "Yes" runs ConfirmRemoveDismissListener and "No" runs
 * CancelRemoveDismissListener, and both read this listener's fields.
 */
package com.quaroro;

import android.app.AlertDialog;
import android.view.View;

class RemoveUserLongClickListener implements View.OnLongClickListener {
	final Chat_MultipleWindows$TymeHorizontaliconsAdapter owner;
	final String userNumber, userName;
	
	RemoveUserLongClickListener(Chat_MultipleWindows$TymeHorizontaliconsAdapter owner,String userNumber,String userName){
		this.owner = owner;
		this.userNumber = userNumber;
		this.userName = userName;
	}
		@Override
		public boolean onLongClick(View v) {
			new AlertDialog.Builder(owner.chatWindows)
			.setTitle("Remove user")
			.setMessage("Remove "+userNumber)				
			.setPositiveButton(
					"Yes",
					new ConfirmRemoveDismissListener(this))
			.setNegativeButton(
					"No",
					new CancelRemoveDismissListener(this)).create().show();
			// Returning false leaves the long press unconsumed, so Android also delivers a normal
			// click on release.
			return false;
		}
	
	}

/*
 * The "Ok" button of ServerRequestTask's error alert; pressing it cancels that alert and does
 * nothing else.
 */
package com.quaroro;

import android.content.DialogInterface;

	class ErrorDialogDismissListener implements DialogInterface.OnClickListener{
		final ServerRequestTask owner;
		
		ErrorDialogDismissListener(ServerRequestTask owner){
			this.owner = owner;
		}
		
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
		}
	
	}

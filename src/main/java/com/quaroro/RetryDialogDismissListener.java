/*
 * The "Ok" button of the alert ServerRequestTask shows when its progress dialog cannot be
 * displayed; it only cancels that alert.
 */
package com.quaroro;

import android.content.DialogInterface;

	class RetryDialogDismissListener implements DialogInterface.OnClickListener{
		final ServerRequestTask owner;
		
		RetryDialogDismissListener(ServerRequestTask owner){
			this.owner = owner;
		}
		
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
			
		}
	
	}

/*
 * Handles the button on the missing-amount alert from DepositChequeClickListener; pressing it
 * cancels the dialog and does nothing else.
 */
package com.quaroro;

import android.content.DialogInterface;

class AmountDialogDismissListener implements DialogInterface.OnClickListener {
	final DepositChequeClickListener owner;
	
		AmountDialogDismissListener(DepositChequeClickListener owner){
			this.owner = owner;
		}
		
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();					
		}				
	}

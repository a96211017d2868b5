/*
 * Deposit-button handler for CheckImage. With an empty amount it shows an alert. Otherwise it
 * stores a Base64-encoded DEPOSITCHEQUE record in owner.depositData, shows a progress dialog and
 * starts CheckImage$sendDataWithImage on data that owner.prepareData builds from the trimmed
 * owner.en_key.
 */
package com.quaroro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;

class DepositChequeClickListener implements View.OnClickListener{
	final CheckImage owner;

	DepositChequeClickListener(CheckImage owner){
		this.owner = owner;
	}

	public void onClick(View v) {
		owner.amount = owner.Amountax.getText().toString();

		// An empty field only shows the alert, and nothing is sent.
		if (owner.amount.equals("")) {
			new AlertDialog.Builder(owner).setTitle("Alert")
			.setMessage("Please fill amount")
			.setNegativeButton("OK",new AmountDialogDismissListener(this))
			.create().show();
		} else {
			// Each field is written as a label, a colon, the value and another colon, as in
			// "AMOUNT:50:".
			owner.depositData = "DEPOSITCHEQUE" + ":" + owner.getMobile()
			+ ":" + "ACCOUNTID:" + owner.selItem + ":"
			+ "CUSTOMERID:" + owner.allMethods.getCustomerID() + ":"
			+ "AMOUNT:" + owner.amount + ":"
			+ "FRONTIMAGE:" + owner.front64 + ":"
			+ "BACKIMAGE:" + owner.back64 + ":";

			// If encoding throws, depositData keeps the plain colon-joined text.
			try{
				owner.depositData = Base64Utility
				.encodeToString(owner.depositData.getBytes(), 0);
			}catch (Exception e) {
				e.printStackTrace();
			}

			owner.progressDialog = ProgressDialog.show(owner,
					"Please Wait", "Loading...");
			String requestData = owner.en_key;

			requestData = requestData.trim();

					String xdata = owner.prepareData(requestData);

					new CheckImage$sendDataWithImage(owner)
					.execute(new String[] { xdata });
				}
			}
		}

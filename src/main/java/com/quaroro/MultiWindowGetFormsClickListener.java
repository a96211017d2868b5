package com.quaroro;

import android.os.Build;
import android.view.View;

class MultiWindowGetFormsClickListener implements View.OnClickListener{
	final Chat_MultipleWindows owner;
	MultiWindowGetFormsClickListener(Chat_MultipleWindows owner){
		this.owner = owner;
	}
	public void onClick(View arg0) {

		String imei = Elma.allMethods.getIMEI();
		String customerId = Elma.allMethods.getCustomerID();
		String myNumber = Elma.allMethods.getMyMobile();

		// The fields are colon-separated, so a colon inside the contact name or a number would
		// shift every later field.
		String request = "GETFORMS" + ":" + myNumber + ":" + "KEY:123456:" + "IMEI:"
				+ imei + ":" + "CUSTOMERID:" + customerId + ":" + "MOBILENUMBER:"
				+ myNumber + ":" + "CHATUSERNAME:" + owner.contactName + ":"
				+ "CHATMOBILENUMBER:" + Chat_MultipleWindows.currentNumber + ":";

		// If encoding throws, this empty string is still passed to GetForms.
		String encodedMessage = "";

		owner.showSendButton = true;

		try{
			// android.util.Base64 exists from FROYO (API 8). Its DEFAULT flag wraps output lines,
			// and older devices fall back to Base64Utility.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				encodedMessage = android.util.Base64.encodeToString(
						request.getBytes(), android.util.Base64.DEFAULT);
				} else {
					encodedMessage = Base64Utility.encodeToString(request
							.getBytes(), 0);
				}
		}catch (Exception e) {
			e.printStackTrace();
		}							

		owner.showOkButton = false;

		new Chat_MultipleWindows$GetForms(owner, owner)
				.execute(new String[] { encodedMessage });

	}
}

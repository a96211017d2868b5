package com.quaroro;

import android.os.Build;
import android.view.View;

class GetFormsClickListener2 implements View.OnClickListener{
	final Chat_MultipleWindows owner;
	GetFormsClickListener2(Chat_MultipleWindows owner){
		this.owner = owner;
	}
	public void onClick(View arg0) {

		String devUDID = Elma.allMethods.getIMEI();
		String cID = Elma.allMethods.getCustomerID();
		String myNo = Elma.allMethods.getMyMobile();

		// The fields are colon-separated, so a colon inside the contact name or a number would
		// shift every later field.
		String theMessage = "GETFORMS" + ":" + myNo + ":" + "KEY:123456:" + "IMEI:"
				+ devUDID + ":" + "CUSTOMERID:" + cID + ":" + "MOBILENUMBER:"
				+ myNo + ":" + "CHATUSERNAME:" + owner.contactName + ":"
				+ "CHATMOBILENUMBER:" + Chat_MultipleWindows.currentNumber + ":";

		// If encoding throws, this empty string is still passed to GetForms.
		String encodedMessage = "";

		owner.showSendButton = true;

		try{
			// android.util.Base64 exists from FROYO (API 8). Its DEFAULT flag wraps output lines,
			// and older devices fall back to Base64Utility.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				encodedMessage = android.util.Base64.encodeToString(
						theMessage.getBytes(), android.util.Base64.DEFAULT);
				} else {
					encodedMessage = Base64Utility.encodeToString(theMessage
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

/*
 * Requests the list of available forms: it builds a GETFORMS request carrying the device
 * identifiers, the chat user name and the partner's number, Base64-encodes it and hands it to
 * Chat$GetForms.
 */
package com.quaroro;

import android.os.Build;
import android.util.Base64;
import android.view.View;

class GetFormsClickListener implements View.OnClickListener {
	final Chat chat;


    GetFormsClickListener(Chat chat) {
		this.chat = chat;
	}

	public void onClick(View v) {
	   String imei=Elma.allMethods.getIMEI();						   
	   String customerID=Elma.allMethods.getCustomerID();
	   String mobileNumber=Elma.allMethods.getMyMobile();
	   String parameters = "GETFORMS:"+mobileNumber+":KEY:123456:IMEI:"+imei+":CUSTOMERID:"+customerID+":MOBILENUMBER:"+mobileNumber+":CHATUSERNAME:"+chat.chatname+":CHATMOBILENUMBER:"+Chat.chatnumber+":";
	   String data="";
	   // Puts Chat in form-list mode; FormSelectDialogListener clears it again once a form is
	   // picked.
	   chat.useFormList=true;
	   try {
		 // FROYO is API 8; below it Base64Utility does the encoding with flags 0.
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
		   byte[] encoded = Base64.encodeToString(parameters.getBytes(),Base64.DEFAULT).getBytes();
		   data = new String(encoded);		   
		 }
		 else
		 {
			 byte[] encoded = Base64Utility.encodeToString(parameters.getBytes(),0).getBytes();
			 data = new String(encoded); 			  
		 }		 
		} catch (Exception e) {
			e.printStackTrace();
		}  
		 // On an encoding failure data stays empty but the request is still sent.
		 chat.showOkBtn = false;   
		 new Chat$GetForms(chat, chat).execute(data);
				
	}

}

/*
 * Handles a pick in the form list dialog: it builds a colon-separated GETFORMFIELDS request for
 * the chosen form and the current chat partner, Base64-encodes it and starts Chat$GetForms with
 * the encoded string.
 */
package com.quaroro;

import android.content.DialogInterface;
import android.os.Build;
import android.util.Base64;

class FormSelectDialogListener implements DialogInterface.OnClickListener {
	final Chat chat;


    FormSelectDialogListener(Chat chat) {
		this.chat = chat;
	}

	public void onClick(DialogInterface dialog, int which) {
        chat.getResources().getDisplayMetrics();
        // Takes Chat out of form-list mode before the field request goes out;
        // GetFormsClickListener sets it back to true.
        chat.useFormList=false;

        String imei= Elma.allMethods.getIMEI();
        String customerID= Elma.allMethods.getCustomerID();
        String mobileNumber= Elma.allMethods.getMyMobile();
        // which indexes chat.formIds, so the dialog's items must line up with that array; picking
        // the third item sends formIds[2].
        String parameters = "GETFORMFIELDS:"+mobileNumber+":KEY:123456:IMEI:"+imei+":CUSTOMERID:"+customerID+":FORMID:"+chat.formIds[which]+":CHATWITH:"+Chat.chatnumber+":MOBILENUMBER:"+mobileNumber+":CHATUSERNAME:"+chat.chatname+":";
        String data="";
        try {
            // API 8 and up use the platform Base64; older devices use Base64Utility with flags 0.
            if (Build.VERSION.SDK_INT >= 8) {
                byte[] encoded = Base64.encodeToString(parameters.getBytes(),Base64.DEFAULT).getBytes();
                data = new String(encoded);
            }
            else
            {
                byte[] encoded = Base64Utility.encodeToString(parameters.getBytes(),0).getBytes();
                data = new String(encoded);
            }
        } catch (Exception e) {
            // If encoding fails, data stays empty and the task is still started with it.
            e.printStackTrace();
        }
        chat.showOkBtn = false;

        new Chat$GetForms(chat, chat).execute(data);			        				
	}
}

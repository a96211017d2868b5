/*
 * Dialog listener for picking a form. It builds a colon-separated query from the device and user
 * identifiers, the chosen form id and the current chat partner. It then Base64-encodes the query
 * and passes it to a GetForms task. The clicked index selects from activity.formChoices, so the
 * dialog's items must be in the same order as that array.
 */
package com.quaroro;

import android.content.DialogInterface;
import android.os.Build;

class FormSelectClickListener implements DialogInterface.OnClickListener {
    final Chat_MultipleWindows activity;

    FormSelectClickListener(Chat_MultipleWindows activity) {

        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.getResources().getDisplayMetrics();

        activity.showSendButton = false;
        String sending = "";

        String imei =  Elma.allMethods.getIMEI();
        String customerId = Elma.allMethods.getCustomerID();
        String mobile = Elma.allMethods.getMyMobile();

        String querystring = "GETFORMFIELDS:" + mobile + ":KEY:" + "KEY_PLACEHOLDER" + ":IMEI:" + imei + ":CUSTOMERID:" +
                customerId + ":FORMID:" + activity.formChoices[which] + ":CHATWITH:" + Chat_MultipleWindows.currentNumber + ":MOBILENUMBER:" + mobile + ":CHATUSERNAME:" + activity.contactName + ":";
        try {
            if (Build.VERSION.SDK_INT >= 8) {
                // Flag 0 selects default Base64 encoding. Below API 8 the app's own Base64Utility
                // does the encoding. If encoding throws, sending stays empty and the task still
                // runs with it.
                sending = android.util.Base64.encodeToString(querystring.getBytes(), 0);
            } else {
                sending = Base64Utility.encodeToString(querystring.getBytes(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.showOkButton = false;
        Chat_MultipleWindows$GetForms getForms = new Chat_MultipleWindows$GetForms(activity, activity);
        getForms.execute(new String[]{sending});
    }
}

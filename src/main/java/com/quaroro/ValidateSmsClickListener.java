/*
 * Submits the SMS verification code when the button is clicked. It joins the two input fields into
 * one code and builds a colon-delimited VALIDATESMS request from the registration values and that
 * code. It then Base64-encodes the request into formerLabel and hands it to ValidateSmsTask. If
 * either field is empty, it shows an alert instead.
 */
package com.quaroro;

import android.app.AlertDialog;
import android.os.Build;
import android.util.Base64;
import android.view.View;

class ValidateSmsClickListener implements View.OnClickListener {
		
		final ValidateSMS sms;

		public void onClick(View v) {
		
			
				// check if there is text in them
	        	sms.textA = sms.firstInput.getText().toString();
	        	sms.textB = sms.secondInput.getText().toString();
	        	
	        	
				if (!sms.textA.equals("") && !sms.textB.equals("") )
				    {          		
				     	// Inputs 123 and 456 give 123-456. trim runs after the join, so only
				     	// spaces at the outer ends of the whole code are removed.
				     	String code = sms.textA + "-" + sms.textB;
				        
				     	code = code.trim();
				     	sms.formerText =
				        "VALIDATESMS:" + Registration_1.cachedEmail + ":KEY:" + "123456" + ":IMEI:" + Registration_1.imei +
				        ":COUNTRY:" + Registration_1.selectedCountry + ":MOBILENUMBER:" + Registration_1.cachedEmail +
				        ":APPNAME:" + sms.helper.enae(Elma.appName) + ":SMSCODE:" + code + ":";
				        
				        try{
				        	
				        		// android.util.Base64 exists only from API level 8, so older
				        		// devices use Base64Utility with the same arguments.
				        		if(Build.VERSION.SDK_INT < 8) {
				              	 sms.formerLabel = Base64Utility.encodeToString(sms.formerText.getBytes(), 0);
				                } else{
				                	sms.formerLabel = Base64.encodeToString(sms.formerText.getBytes(), Base64.DEFAULT);
				                }	 
				        	
				        }catch(Exception e1){
				        	
				        	e1.printStackTrace();
				        	
				        }
				       // If encoding threw, whatever value formerLabel already held is the one
				       // sent.
				       new ValidateSmsTask(sms).execute(new String[]{sms.formerLabel});
				        
				        
				    }
				    else
				    {
				    	new AlertDialog.Builder(sms)
			            .setTitle("Info")
			            .setMessage("Please fill in all details")
			            .setPositiveButton("Ok", new ValidateSmsAlertListener(this))
			            .create()
			            .show();
				    }
		
		}

		 ValidateSmsClickListener(ValidateSMS validatesms) {
			super();
			sms = validatesms;
		}
	}

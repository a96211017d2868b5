package com.quaroro;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Build;

class SmsRequestListener implements DialogInterface.OnClickListener
{
	final PhoneNumberSubmitListener parentListener;

	SmsRequestListener(PhoneNumberSubmitListener parentListener)
	{
		this.parentListener = parentListener;
	}

	/**
	 * The request is a colon-separated NAME:VALUE string, Base64-encoded before sending.
	 */
	@SuppressLint("NewApi")
	public void onClick(DialogInterface dialog, int which)
	{
		// Build the SMS authentication request from the entered number
		parentListener.registration.pendingCode = "GETAUTHSMS:" + Registration_1.cachedEmail + ":KEY:123456:" + "IMEI:"
				+ Registration_1.imei + ":COUNTRY:" + Registration_1.selectedCountry + ":" + "MOBILENUMBER:"
				+ Registration_1.cachedEmail + ":" + "APPNAME:"
				+ parentListener.registration.methods.enae(Elma.appName) + ":";
		// If encoding throws, pendingName keeps its earlier value and that value is still sent.
		try
		{
			// API 8+
			if (Build.VERSION.SDK_INT >= 8)
			{
				// Flag 0 is Base64.DEFAULT, which wraps lines at 76 characters and ends with a
				// newline.
				parentListener.registration.pendingName = android.util.Base64.encodeToString(
						parentListener.registration.pendingCode.getBytes(), 0);
			}
			else
			{ // API 7 or earlier
				parentListener.registration.pendingName = Base64Utility.encodeToString(
						parentListener.registration.pendingCode.getBytes(), 0);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		// The encoded request becomes params[0] of SmsAuthTask, or of SendSms, which reads the same
		// reply's KEY and CORENUMBER and calls this screen back when the server has the SMS.
		if (which == DialogInterface.BUTTON_NEUTRAL)
			new SendSms(parentListener.registration, parentListener.registration).execute(new String[] { parentListener.registration.pendingName });
		else
			new SmsAuthTask(parentListener.registration).execute(new String[] { parentListener.registration.pendingName });
	}
}

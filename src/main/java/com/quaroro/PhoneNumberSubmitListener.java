package com.quaroro;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

class PhoneNumberSubmitListener implements View.OnClickListener
{
	final Registration_1 registration;

	PhoneNumberSubmitListener(Registration_1 registration)
	{
		this.registration = registration;
	}

	@Override
	public void onClick(View v)
	{
		// The country code field is kept in cachedName.
		registration.cachedName = registration.countrycodefield.getText().toString();
		registration.cachedPhone = registration.phonefield.getText().toString();
		// Code and number are joined with no separator: "44" and "7000000" give "447000000".
		registration.cachedEmail = registration.cachedName + registration.cachedPhone;

		// Only an empty number is rejected; the country code is not checked.
		if (registration.cachedPhone.length() < 1)
		{
			Toast t = Toast.makeText(registration, "Please insert phone number", Toast.LENGTH_LONG);
			t.show();
		}
		else
		{
			// "Yes" starts the SMS request, "Auto verify" the automatic verification (SendSms);
			// "No" only closes the dialog.
			AlertDialog.Builder altBld = new AlertDialog.Builder(registration);
			altBld.setTitle("Confirm")
					.setMessage(
							"Please confirm if this is your number \n+(" + registration.cachedName + ") "
									+ registration.cachedPhone + "\n\n")
					.setNegativeButton("No", new ConfirmCancelListener(this))
					.setPositiveButton("Yes", new SmsRequestListener(this))
					.setNeutralButton("Auto verify", new SmsRequestListener(this));
			AlertDialog altDialog = altBld.create();
			altDialog.show();
		}
	}
}

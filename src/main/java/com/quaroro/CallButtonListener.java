package com.quaroro;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CallButtonListener implements View.OnClickListener
{
	final ProfileOther profile;

	CallButtonListener(ProfileOther profile)
	{
		this.profile = profile;
	}

	@Override
	public void onClick(View v)
	{
		// A "+" is always prefixed, so the stored number must omit it; 15551234 becomes
		// tel:+15551234.
		String phoneNumber = "tel:" + ("+" + profile.profileNumber).trim();
		// The service reopens this profile once the call has been logged.
		Intent callWatcher = new Intent(profile, CallService2.class);
		callWatcher.putExtra("number", profile.profileNumber);
		profile.startService(callWatcher);
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse(phoneNumber));
		intent.putExtra("number", profile.profileNumber);
		profile.startActivity(intent);
	}
}

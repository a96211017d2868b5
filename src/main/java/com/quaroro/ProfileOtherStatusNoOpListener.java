package com.quaroro;

import android.view.View;

/**
 * Click handler with an empty body; clicks have no effect.
 */
class ProfileOtherStatusNoOpListener implements View.OnClickListener
{
	final ProfileOther profile;

	ProfileOtherStatusNoOpListener(ProfileOther profile)
	{
		this.profile = profile;
	}
	
	@Override
	public void onClick(View arg0)
	{
	
	}
}

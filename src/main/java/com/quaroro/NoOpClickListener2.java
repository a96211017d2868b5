package com.quaroro;

import android.view.View;

/**
 * Click handler with an empty body; clicks have no effect.
 */
class NoOpClickListener2 implements View.OnClickListener
{
	final ProfileOther profile;

	NoOpClickListener2(ProfileOther profile)
	{
		this.profile = profile;
	}
	
	@Override
	public void onClick(View arg0)
	{
	
	}
}

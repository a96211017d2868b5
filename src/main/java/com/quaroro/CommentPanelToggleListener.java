package com.quaroro;

import android.view.View;

class CommentPanelToggleListener implements View.OnClickListener
{
	final ProfileOther profile;

	CommentPanelToggleListener(ProfileOther profile)
	{
		this.profile = profile;
	}

	@Override
	public void onClick(View v)
	{
				profile.opencommentbox();
	}
}

package com.quaroro;

import android.view.View;

class CommentBoxToggleListener implements View.OnClickListener
{
	final ProfileOther profile;

	CommentBoxToggleListener(ProfileOther profile)
	{
		this.profile = profile;
	}

	@Override
	public void onClick(View arg0)
	{
				profile.opencommentbox();
	}
}

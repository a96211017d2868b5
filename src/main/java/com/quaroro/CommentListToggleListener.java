package com.quaroro;

import android.view.View;

class CommentListToggleListener implements View.OnClickListener
{
	final ProfileOther profile;

	CommentListToggleListener(ProfileOther profile)
	{
		this.profile = profile;
	}

	@Override
	public void onClick(View v)
	{
				profile.opencommentbox();
	}
}

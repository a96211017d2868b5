package com.quaroro;

import android.view.View;

class DislikeClickListener implements View.OnClickListener
{
	final ProfileOther profile;

	DislikeClickListener(ProfileOther profile)
	{
		this.profile = profile;
	}

	@Override
	public void onClick(View arg0)
	{
		// Same guard as the like button: a prior like or dislike blocks a new vote.
		if (profile.liked)
		{
			profile.showMessage("Profile pic already liked");
		}
		else if (profile.disliked)
		{
			profile.showMessage("Profile pic already disliked");
		}
		else
		{
			// User dislikes
			profile.dislikeCount++;
			// Mirrors the like handler: counts redrawn, like icon reset, dislike icon selected
			// before submitting.
			profile.likeCountView.setText(Integer.toString(profile.likeCount));
			profile.dislikeCountView.setText(Integer.toString(profile.dislikeCount));
			profile.likeIcon.setImageDrawable(profile.getApplicationContext().getResources()
					.getDrawable(R.drawable.like_icon));
			profile.dislikeIcon.setImageDrawable(profile.getApplicationContext().getResources()
					.getDrawable(R.drawable.dislike_icon_selected));

			// Flags "0", "1" mark a dislike; the comment fields stay empty.
			profile.submitProfileAction(profile.profileId, profile.phoneNumber, "0", "1", "", "", "");
		}
	}
}

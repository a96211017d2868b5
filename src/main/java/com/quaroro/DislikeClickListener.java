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
		if (profile.isThumbUp)
		{
			profile.showToast("Profile pic already liked");
		}
		else if (profile.isThumbDown)
		{
			profile.showToast("Profile pic already disliked");
		}
		else
		{
			// User dislikes
			profile.dislikesCount++;
			// Mirrors the like handler: counts redrawn, like icon reset, dislike icon selected
			// before submitting.
			profile.likesText.setText(Integer.toString(profile.likesCount));
			profile.dislikesText.setText(Integer.toString(profile.dislikesCount));
			profile.thumbUpButton.setImageDrawable(profile.getApplicationContext().getResources()
					.getDrawable(R.drawable.like_icon));
			profile.thumbDownButton.setImageDrawable(profile.getApplicationContext().getResources()
					.getDrawable(R.drawable.dislike_icon_selected));

			// Flags "0", "1" mark a dislike; the comment fields stay empty.
			profile.sendLikeStatus(profile.myNumber, profile.profileNumber, "0", "1", "", "", "");
		}
	}
}

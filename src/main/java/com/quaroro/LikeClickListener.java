package com.quaroro;

import android.view.View;

class LikeClickListener implements View.OnClickListener
{
	final ProfileOther profile;

	LikeClickListener(ProfileOther profile)
	{
		this.profile = profile;
	}

	@Override
	public void onClick(View arg0)
	{
		// Either flag blocks any new vote, so a profile takes one like or dislike at most.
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
			// User likes
			profile.likesCount++;
			// Counts and icons update before submitting, so the screen does not wait for the
			// server.
			profile.likesText.setText(Integer.toString(profile.likesCount));
			// Both counters are redrawn, keeping the pair consistent with the single vote.
			profile.dislikesText.setText(Integer.toString(profile.dislikesCount));
			profile.thumbUpButton.setImageDrawable(profile.getApplicationContext().getResources()
					.getDrawable(R.drawable.like_icon_selected));
			profile.thumbDownButton.setImageDrawable(profile.getApplicationContext().getResources()
					.getDrawable(R.drawable.dislike_icon));

			// Submit action
			profile.sendLikeStatus(profile.myNumber, profile.profileNumber, "1", "0", "", "", "");
		}
	}
}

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
			// User likes
			profile.likeCount++;
			// Counts and icons update before submitting, so the screen does not wait for the
			// server.
			profile.likeCountView.setText(Integer.toString(profile.likeCount));
			// Both counters are redrawn, keeping the pair consistent with the single vote.
			profile.dislikeCountView.setText(Integer.toString(profile.dislikeCount));
			profile.likeIcon.setImageDrawable(profile.getApplicationContext().getResources()
					.getDrawable(R.drawable.like_icon_selected));
			profile.dislikeIcon.setImageDrawable(profile.getApplicationContext().getResources()
					.getDrawable(R.drawable.dislike_icon));

			// Submit action
			profile.submitProfileAction(profile.profileId, profile.phoneNumber, "1", "0", "", "", "");
		}
	}
}

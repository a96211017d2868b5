package com.quaroro;

import android.view.View;

class CommentSubmitListener implements View.OnClickListener
{
	final ProfileOther profile;

	CommentSubmitListener(ProfileOther profile)
	{
		this.profile = profile;
	}

	@Override
	public void onClick(View arg0)
	{
		String commentText = profile.commentInput.getText().toString();

		// Only zero-length text is rejected; whitespace-only text is still submitted.
		if (commentText.length() < 1)
		{
			profile.showToast("Comment is empty");
		}
		else
		{
			String profileId = profile.myNumber;
			// Like and dislike flags are "0", so posting a comment never counts as a vote.
			profile.sendLikeStatus(profileId, profile.profileNumber, "0", "0", commentText, "10/22/2014", "id");
			profile.commentInput.setText("");
			profile.loadComments();
			profile.setEditTextFocus(profile.commentInput, false);
			profile.commentBox.setVisibility(View.GONE);
			profile.commentBoxOpen = false;
		}
	}
}

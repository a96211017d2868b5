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
			profile.showMessage("Comment is empty");
		}
		else
		{
			String profileId = profile.profileId;
			// Like and dislike flags are "0", so posting a comment never counts as a vote.
			profile.submitProfileAction(profileId, profile.phoneNumber, "0", "0", commentText, "10/22/2014", "id");
			profile.commentInput.setText("");
			profile.reloadComments();
			profile.hideKeyboard(profile.commentInput, false);
			profile.commentPanel.setVisibility(View.GONE);
			profile.commentsVisible = false;
		}
	}
}

/*
 * Finishes the left-swipe message gesture: when the row's slide animation ends, it hides the
 * middle and bottom layouts and opens an SMS screen for the number held in the contacts activity.
 */
package com.quaroro;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;

class SwipeSmsAnimationListener implements
		Animation.AnimationListener {
	final ContactGestureTouchListener parent;

	SwipeSmsAnimationListener(ContactGestureTouchListener parent) {
		this.parent = parent;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		parent.contacts.middleLayout.setVisibility(View.GONE);
		parent.contacts.bottomLayout.setVisibility(View.GONE);

		// Unlike the call swipe, no plus sign is added and the contacts screen stays open.
		Uri uri = Uri.parse("sms:" + parent.contacts.userNumber);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		parent.contacts.startActivity(intent);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}

/*
 * Finishes the right-swipe call gesture. When a contact row's slide animation ends, it hides the
 * row's middle and bottom layouts, shows a calling toast, starts CallService, dials the number
 * stored in the contacts activity, and closes that activity.
 */
package com.quaroro;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

class SwipeCallAnimationListener implements
		Animation.AnimationListener {
	final ContactGestureTouchListener parent;

	SwipeCallAnimationListener(ContactGestureTouchListener parent) {
		this.parent = parent;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		Log.d("rlcall", "Call now");
		parent.contacts.middleLayout.setVisibility(View.GONE);
		parent.contacts.bottomLayout.setVisibility(View.GONE);

		String s = "Calling " + parent.contacts.userName + " "
				+ parent.contacts.userNumber;
		Toast toast = Toast.makeText(parent.contacts, s, Toast.LENGTH_LONG);
		toast.show();

		final Intent xa = new Intent(parent.contacts, CallService.class);
		parent.contacts.startService(xa);

		// Builds tel:+ followed by the stored number, so 4412345 gives tel:+4412345; the stored
		// number is expected to have no plus sign of its own.
		String c = "+" + parent.contacts.userNumber;
		c = c.trim();
		String number = ("tel:" + c);

		Intent callIntent = new Intent(Intent.ACTION_CALL);

		callIntent.setData(Uri.parse(number));

		parent.contacts.startActivity(callIntent);
		parent.contacts.finish();

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}

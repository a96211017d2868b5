/*
 * Opens the messaging app for the owner's accountName once an animation ends, after hiding the
 * owner's footer and overlay layouts. Unlike the call listener, it leaves the owner's activity
 * running; its start and repeat callbacks are empty.
 */
package com.quaroro;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;

class SmsAnimationEndListener implements Animation.AnimationListener{
		
	final ContactListGestureListener  owner;
	
	public void onAnimationEnd(Animation animation) {
			
			// Take any action after completing the animation
		owner.view.footerLayout.setVisibility(View.GONE);
		owner.view.overlayLayout.setVisibility(View.GONE);
		
			Uri smsUri = Uri.parse("sms:" + owner.view.accountName);
			Intent it = new Intent(Intent.ACTION_VIEW, smsUri); 
			owner.view.startActivity(it);
			
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationStart(Animation animation) {
		
		}

		SmsAnimationEndListener(ContactListGestureListener contactlistgesturelistener) {
			super();
			owner = contactlistgesturelistener;
		}
}

package com.quaroro;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;

class SmsAnimationEndListener implements Animation.AnimationListener{
		
	final ContactListGestureListener  owner;
	
	public void onAnimationEnd(Animation animation) {
			
			// Take any action after completing the animation
		owner.activity.swipeView.setVisibility(View.GONE);
		owner.activity.swipeOverlay.setVisibility(View.GONE);
		
			Uri smsUri = Uri.parse("sms:" + owner.activity.selectedNumber);
			Intent it = new Intent(Intent.ACTION_VIEW, smsUri); 
			owner.activity.startActivity(it);
			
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

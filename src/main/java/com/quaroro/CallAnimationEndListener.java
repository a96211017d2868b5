package com.quaroro;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

 class CallAnimationEndListener implements Animation.AnimationListener {
		
	  final ContactListGestureListener owner;
	
	public void onAnimationEnd(Animation animation) {
			
			// Take any action after completing the animation
		Log.d("rlcall", "Call now");
			owner.activity.swipeView.setVisibility(View.GONE);
			owner.activity.swipeOverlay.setVisibility(View.GONE);
			
			Toast.makeText(owner.activity, "Calling " + owner.activity.selectedName +  " " + owner.activity.selectedNumber, 10000).show();
			
			owner.activity.startService(new Intent(owner.activity, CallService.class));
			
			String url = "tel:"+ ("+" +owner.activity.selectedNumber).trim();
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse(url));
			
			owner.activity.startActivity(callIntent);
			owner.activity.finish();
			
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationStart(Animation animation) {
		
		}

		 CallAnimationEndListener(ContactListGestureListener contactlistgesturelistener) {
			super();
			owner = contactlistgesturelistener;
		}
		
	}

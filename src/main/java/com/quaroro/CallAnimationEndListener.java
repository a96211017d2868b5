/*
 * Places a phone call once an animation finishes. It hides the owner's footer and overlay layouts,
 * shows a toast naming the contact, starts CallService, dials the owner's accountName and then
 * finishes the owner's activity. Only onAnimationEnd does any work; the start and repeat callbacks
 * are empty.
 */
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
			owner.view.footerLayout.setVisibility(View.GONE);
			owner.view.overlayLayout.setVisibility(View.GONE);
			
			Toast.makeText(owner.view, "Calling " + owner.view.name +  " " + owner.view.accountName, Toast.LENGTH_LONG).show();
			
			owner.view.startService(new Intent(owner.view, CallService.class));
			
			// The + is added before trim, so trim only strips trailing whitespace; an accountName
			// of 2547 followed by a space gives tel:+2547.
			String url = "tel:"+ ("+" +owner.view.accountName).trim();
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse(url));
			
			owner.view.startActivity(callIntent);
			owner.view.finish();
			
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

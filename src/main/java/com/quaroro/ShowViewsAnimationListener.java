/*
 * Animation listener that acts only when the animation ends. It shows the avatar, options and
 * header name views and hides the title-back view with GONE, reversing HideViewsAnimationListener.
 */
package com.quaroro;

import android.view.View;
import android.view.animation.Animation;

class ShowViewsAnimationListener implements Animation.AnimationListener{
	final Chat_MultipleWindows owner;
	ShowViewsAnimationListener(Chat_MultipleWindows owner){
		this.owner = owner;
	}
	
	public void onAnimationEnd(Animation animation) {
		owner.avatarView.setVisibility(View.VISIBLE);
		owner.optionsView.setVisibility(View.VISIBLE);
		owner.headerNameView.setVisibility(View.VISIBLE);
		owner.titleBackView.setVisibility(View.GONE);
	}
	public void onAnimationRepeat(Animation animation) {}
	public void onAnimationStart(Animation animation) {}
}

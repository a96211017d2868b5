/*
 * Animation listener that acts only when the animation ends. It hides the avatar, options and
 * header name views with GONE and shows the title-back view. ShowViewsAnimationListener does the
 * reverse.
 */
package com.quaroro;

import android.view.View;
import android.view.animation.Animation;

class HideViewsAnimationListener implements Animation.AnimationListener{
	final Chat_MultipleWindows owner;
	HideViewsAnimationListener(Chat_MultipleWindows owner){
		this.owner = owner;
	}
	
	public void onAnimationEnd(Animation animation) {
		owner.avatarView.setVisibility(View.GONE);
		owner.optionsView.setVisibility(View.GONE);
		owner.headerNameView.setVisibility(View.GONE);
		owner.titleBackView.setVisibility(View.VISIBLE);
	}
	public void onAnimationRepeat(Animation animation) {}
	public void onAnimationStart(Animation animation) {}
}

/*
 * Hides the activity's title back view once the animation ends; start and repeat callbacks do
 * nothing, so the view stays visible while the animation runs.
 */
package com.quaroro;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    final Chat_MultipleWindows activity;

    HideAnimationListener(Chat_MultipleWindows activity)
    {
        this.activity = activity;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        activity.titleBackView.setVisibility(View.GONE);
    }
}

package com.quaroro;

import android.view.animation.Animation;

/**
 * Listener of the show-options animation. showOptions has already shown the panel and fillAfter
 * keeps it in place, so nothing is left to do at any stage.
 */
class ShowOptionsAnimationListener implements Animation.AnimationListener {
        final Chat chat;

        ShowOptionsAnimationListener(Chat chat) {
            this.chat = chat;
        }

        public void onAnimationEnd(Animation animation) {
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
    }

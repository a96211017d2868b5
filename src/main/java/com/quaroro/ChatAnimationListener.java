package com.quaroro;

import android.view.View;
import android.view.animation.Animation;

class ChatAnimationListener implements Animation.AnimationListener {
        final Chat chat;

        ChatAnimationListener(Chat chat) {
            this.chat = chat;
        }

        /**
         * When the animation ends, forms is shown and background is removed from layout.
         * Start and repeat do nothing.
         */
        public void onAnimationEnd(Animation animation) {
            chat.forms.setVisibility(View.VISIBLE);
            chat.background.setVisibility(View.GONE);
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
    }

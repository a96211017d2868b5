package com.quaroro;

import android.view.View;
import android.view.animation.Animation;

class ChatAnimationListener implements Animation.AnimationListener {
        final Chat chat;

        ChatAnimationListener(Chat chat) {
            this.chat = chat;
        }

        /**
         * When the animation ends, optionView1 is shown and backgroundView is removed from layout.
         * Start and repeat do nothing.
         */
        public void onAnimationEnd(Animation animation) {
            chat.optionView1.setVisibility(View.VISIBLE);
            chat.backgroundView.setVisibility(View.GONE);
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
    }

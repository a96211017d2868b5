/*
 * Click handler that shows or hides Chat.mediafooter based on isShown(). That call is also false
 * when an ancestor view is hidden, so the footer is then made visible.
 */
package com.quaroro;

import android.view.View;

class ToggleVisibilityListener implements View.OnClickListener {
        final Chat chat;

        ToggleVisibilityListener(Chat chat) {
            this.chat = chat;
        }

        public void onClick(View v) {
            if (chat.mediafooter.isShown())
                chat.mediafooter.setVisibility(View.GONE);
            else
                chat.mediafooter.setVisibility(View.VISIBLE);
        }
    }

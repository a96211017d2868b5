/*
 * Click handler that asks the Chat it holds to show its options through showOptions.
 */
package com.quaroro;

import android.view.View;

class ChatButtonListener implements View.OnClickListener {
        final Chat chat;

        ChatButtonListener(Chat chat) {
            this.chat = chat;
        }

        public void onClick(View v) {
            chat.showOptions();
        }
    }

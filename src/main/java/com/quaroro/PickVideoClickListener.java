/*
 * Click handler that sets Chat.returningFromContacts, then asks any app for video content, with
 * the pick returned to Chat under request code 100.
 */
package com.quaroro;

import android.content.Intent;
import android.view.View;

class PickVideoClickListener implements View.OnClickListener {
        final Chat chat;

        PickVideoClickListener(Chat chat) {
            this.chat = chat;
        }

        public void onClick(View v) {
            Chat.returningFromContacts = true;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");
            chat.startActivityForResult(intent, 100);
        }
    }

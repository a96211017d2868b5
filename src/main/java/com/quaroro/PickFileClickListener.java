/*
 * Click handler that sets Chat.returningFromContacts, then opens FileChooser for any type, with
 * the chosen file returned to Chat under request code 200.
 */
package com.quaroro;

import android.content.Intent;
import android.view.View;

class PickFileClickListener implements View.OnClickListener {
        final Chat chat;

        PickFileClickListener(Chat chat) {
            this.chat = chat;
        }

        public void onClick(View v) {
            Chat.returningFromContacts = true;
            Intent intent = new Intent(chat.getApplicationContext(), FileChooser.class);
            intent.setType("*/*");
            chat.startActivityForResult(intent, 200);
        }
    }

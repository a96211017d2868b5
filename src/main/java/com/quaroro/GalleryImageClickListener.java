package com.quaroro;

import android.content.Intent;
import android.view.View;

/**
 * Opens the image picker, as the menu item imgfromgallery does; the result comes back to
 * Chat.onActivityResult under request code 100.
 */
class GalleryImageClickListener implements View.OnClickListener {
        final Chat chat;

        GalleryImageClickListener(Chat chat) {
            this.chat = chat;
        }

        public void onClick(View v) {
            Chat.returningFromContacts = true;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            chat.startActivityForResult(intent, 100);
        }
    }

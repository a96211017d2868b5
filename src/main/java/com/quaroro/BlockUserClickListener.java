/*
 * Click handler that, when its view is tapped, shows a short toast reading "Block user" through
 * the application context of the Chat it holds.
 */
package com.quaroro;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

class BlockUserClickListener implements View.OnClickListener {
        final Chat chat;

        BlockUserClickListener(Chat chat) {
            this.chat = chat;
        }

        public void onClick(View view) {
            Context context = chat.getApplicationContext();
            CharSequence text = "Block user";
            int duration = Toast.LENGTH_SHORT;
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
        }
    }

/*
 * Click listener that forwards every click on its view to the owning Chat's buttonPressed method.
 */
package com.quaroro;

import android.view.View;

class ButtonPressedClickListener implements View.OnClickListener {
final  Chat chat;


    ButtonPressedClickListener(Chat chat) {
        this.chat = chat;
    }

    public void onClick(View v) {
        chat.buttonPressed();
    }

}

/*
 * Click listener that does nothing, so taps on its view have no effect.
 */
package com.quaroro;

import android.view.View;

class NoOpClickListener implements View.OnClickListener
{
    final Chat chat;

    NoOpClickListener(Chat chat)
    {
        this.chat = chat;
    }

    public void onClick(View v)
    {
    }
}

/*
 * Click listener that closes Chat's dialog if it is showing; any exception, such as a null dialog,
 * is swallowed.
 */
package com.quaroro;

import android.view.View;

class DismissPopupAltClickListener implements View.OnClickListener
{
    final Chat chat;

DismissPopupAltClickListener(Chat chat)
    {
        this.chat=chat;
    }

    public void onClick(View v)
{
try
{
if (chat.dialog.isShowing()) { 
chat.dialog.dismiss();
 }
} catch (Exception e) {
}
}
}

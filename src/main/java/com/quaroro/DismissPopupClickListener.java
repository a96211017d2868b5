/*
 * Click listener that closes Chat's dialog if it is showing, swallowing any exception such as a
 * null dialog.
 */
package com.quaroro;

import android.view.View;

class DismissPopupClickListener implements View.OnClickListener {
    final Chat chat;

DismissPopupClickListener(Chat chat) {
	this.chat = chat;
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

/*
 * Carries out the option picked in a message's long-press menu: Resend sends the text again
 * through Chat.sendmessage, Copy puts it on the clipboard, and Delete removes the stored message
 * matching the row's tag and reloads the list. The chosen label is matched by its string, so the
 * items array and these names must agree.
 */
package com.quaroro;

import android.content.DialogInterface;
import android.os.Build;
import android.text.ClipboardManager;
import android.util.Log;

class MessageActionDialogListener implements DialogInterface.OnClickListener
{

final String text;
    final String tag;
    final MessageLongClickListener owner;
final CharSequence[] items;

MessageActionDialogListener(MessageLongClickListener owner, CharSequence[] items, String text, String tag)
{
    this.owner = owner;
    this.items = items;
    this.text = text;
    this.tag = tag;
}

public void onClick(DialogInterface dialog, int pos) {
// pos indexes the same items array the dialog was built from, so the label read here is the one
// the user tapped.
String selectedOption = items[pos].toString();
if (selectedOption.equals("Resend")) {
    try {
        // Drops the last character of the shown text before resending, e.g. "abc" sends "ab"; for
        // an empty text substring throws and the catch sends the full text instead.
        owner.chat.sendmessage( text.substring(0, text.length() - 1) );
    } catch (Exception e) {
        owner.chat.sendmessage(text);
    }
} else if (selectedOption.equals("Copy")) {
    // Below API 11 the older android.text.ClipboardManager takes the text directly; from 11 on the
    // content ClipboardManager receives a plain-text ClipData.
    if (Build.VERSION.SDK_INT < 11) {
        ClipboardManager clipboard = (ClipboardManager)owner.chat.getSystemService("clipboard") ;
        clipboard.setText(text);
        owner.chat.showToast("Copied to Clipboard");
    }
    else
    {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)owner.chat.getSystemService("clipboard");
        android.content.ClipData clip = android.content.ClipData.newPlainText("text label", text);
        clipboard.setPrimaryClip(clip);
        owner.chat.showToast("Copied to Clipboard");
    }
}
else if (selectedOption.equals("Delete")) {
    try {
        // Deletes by the row's tag, then reloads the whole list from the database; errors are
        // logged, the helper is closed and the user is told.
        owner.chat.dbHelper.open();
        owner.chat.dbHelper.deleteMessageByTime(tag);
        owner.chat.dbHelper.close();
        Chat.mAdapter.clear();
        Chat.mAdapter.clearthis();
        Chat.mAdapter.notifyDataSetChanged();
        owner.chat.loadMessages();
    } catch (Exception localException) {
        Log.e("MessageActionDialog", "Delete failed", localException);
        owner.chat.dbHelper.close();
        owner.chat.showToast("Could not delete message");
    }
}
}
}

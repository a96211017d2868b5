/*
 * Handles the choice made in a message's long-press menu. The clicked label selects resend, copy
 * to clipboard or delete. The message text and its time tag are captured when the menu is built.
 * Each action works on the activity held by the owning long-click listener.
 */
package com.quaroro;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

class MessageActionClickListener implements DialogInterface.OnClickListener {
    final MultiWindowMessageLongClickListener owner;
    /**
     * Must be the same array, in the same order, as the dialog's items, because onClick looks up
     * the clicked position here.
     */
    final CharSequence[] choices;
    final String message;
    /**
     * Time string that identifies the stored message when it is deleted.
     */
    final String messageTag;

    MessageActionClickListener(MultiWindowMessageLongClickListener owner, CharSequence[] items, String messageText, String timeString) {
        this.owner = owner;
        this.choices = items;
        this.message = messageText;
        this.messageTag = timeString;
    }

    public void onClick(DialogInterface dialog, int item) {
        // Labels other than Resend, Copy and Delete do nothing.
        String choice = choices[item].toString();
        if (choice.equals("Resend")) {
            try {
                // Resend sends the text without its last character, e.g. "abc" is sent as "ab".
                // For an empty message substring throws, and the catch sends the text unchanged.
                owner.activity.sendmessage(message.substring(0, message.length() - 1));
            } catch (Exception e) {
                owner.activity.sendmessage(message);
            }
        } else if (choice.equals("Copy")) {
            // Before API 11 the older text clipboard is used; from API 11 a plain-text ClipData is
            // set. Both branches show the same toast.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) owner.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(message);
                owner.activity.showToast("Copied to Clipboard");
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) owner.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                android.content.ClipData clip = android.content.ClipData.newPlainText("text label", message);
                clipboard.setPrimaryClip(clip);
                owner.activity.showToast("Copied to Clipboard");
            }
        } else if (choice.equals("Delete")) {
            // Deletes the stored message whose time tag matches, then clears the adapter and
            // reloads. On any exception the helper is closed and the user is told the delete failed.
            try {
                owner.activity.appointmentsHelper.open();
                owner.activity.appointmentsHelper.deleteMessageByTime(messageTag);
                owner.activity.appointmentsHelper.close();
                Chat_MultipleWindows.chatAdapter.clear();
                Chat_MultipleWindows.chatAdapter.clearthis();
                Chat_MultipleWindows.chatAdapter.notifyDataSetChanged();
                owner.activity.loadMessages();
            } catch (Exception e) {
                try {
                    // close() is tried in its own guard because the failure may have happened
                    // before or after open().
                    owner.activity.appointmentsHelper.close();
                } catch (Exception ignored) {
                }
                owner.activity.showToast("Could not delete message");
            }
        }
    }
}

/*
 * Receives broadcast chat messages. When the sender matches the chat currently open, it turns the
 * message into a OneComment row in the shared chat adapter and scrolls the list; messages from
 * other senders are dropped. A message longer than five characters is classified by its first
 * three characters: "%%%" marks a file payload and "%cc" a contact card. Otherwise the message is
 * a form when it starts with "form:" and plain text if not.
 */
package com.quaroro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

class IncomingMessageReceiver extends BroadcastReceiver {
    final Chat_MultipleWindows activity;

    IncomingMessageReceiver(Chat_MultipleWindows activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            String user = extras.getString("user");
            String msg = extras.getString("message");
            // A missing time extra gives 0, which formats as the start of the epoch.
            Long timeSent = extras.getLong("time");
            if (Chat_MultipleWindows.currentNumber.equals(user)) {
                Date date = new Date(timeSent);
                // Formats as weekday, day and month, then 12-hour time with an AM/PM marker, using
                // the default locale and time zone.
                String dateString = new SimpleDateFormat("EEE, dd MMM hh:mm aa").format(date);
                String messageTime = dateString;
                // Messages of five characters or fewer skip the prefix checks; only the
                // form-or-text test below applies to them.
                if (msg.length() > 5) {
                    char first = msg.charAt(0);
                    char second = msg.charAt(1);
                    char third = msg.charAt(2);
                    Log.d("filefirst", Character.toString(first));
                    if (Character.toString(first).equals("%") && Character.toString(second).equals("%") &&
                            Character.toString(third).equals("%")) {
                        // Every % in the message is removed, not only the three-character prefix,
                        // before it is split on colons.
                        msg = msg.replaceAll("%", "");

                        Log.d("savingmsg1", msg);

                        // Fields are read by position: 0 type, 4 file name, 6 data, 8 sticker set,
                        // 9 mime, 10 alternative data, 12 caption.
                        String[] components = msg.split(":");
                        String messageType = components[0];

                        // A file needs more than eight fields; any other "%%%" message adds no
                        // row, but the scrolling below still runs.
                        if (messageType.equals("File") && components.length > 8) {
                            String filename = components[4];
                            String file64data = components[6];
                            String stickerSet = components[8];
                            String mime = "";
                            String caption = "";
                            // With nine fields, mime and caption both stay empty. With ten to
                            // twelve fields, mime is read but caption stays empty, because reading
                            // index 12 throws.
                            try {
                                mime = components[9];
                                caption = components[12];
                            } catch (Exception e) {

                            }
                            // For mime "base64" or "video", at least eleven fields are needed;
                            // field 10 then replaces the data and the sticker set is changed to
                            // match. Any other mime keeps fields 6 and 8.
                            if(mime.equals("base64") && components.length > 10)
                            {
                                file64data = components[10];
                                stickerSet = "base64image";

                            }
                            else if(mime.equals("video") && components.length > 10)
                            {
                                file64data = components[10];
                                stickerSet = "video64";
                            }
                            // A caption is put in front of the time with a "|" separator, as
                            // caption|time.
                            if(!caption.equals("")){
                                messageTime = caption+"|"+messageTime;

                            }
                                Chat_MultipleWindows.chatAdapter.add(new OneComment(true, file64data, messageTime, filename, stickerSet, Long.toString(timeSent)));

                        }
                    } else if (Character.toString(first).equals("%") && Character.toString(second).equals("c") &&
                            Character.toString(third).equals("c")) {
                        try {
                            // The whole message, prefix included, is stored as a contact row; any
                            // exception while adding it is ignored.
                            Chat_MultipleWindows.chatAdapter.add(new OneComment(true, msg, messageTime, "0", "contact", Long.toString(timeSent)));
                        } catch (Exception e) {
                        }
                    } else if (msg.startsWith("form:")) {
                        Chat_MultipleWindows.chatAdapter.add(new OneComment(true, msg, messageTime, "0", "form", Long.toString(timeSent)));
                    } else {
                        Chat_MultipleWindows.chatAdapter.add(new OneComment(true, msg, messageTime, "0", "text", Long.toString(timeSent)));

                    }
                } else {
                    if (msg.startsWith("form:")) {
                        Chat_MultipleWindows.chatAdapter.add(new OneComment(true, msg, messageTime, "0", "form", Long.toString(timeSent)));
                    } else {
                        Chat_MultipleWindows.chatAdapter.add(new OneComment(true, msg, messageTime, "0", "text", Long.toString(timeSent)));
                    }
                }
                // Index of the row just added, the last one in the adapter.
                int count = Chat_MultipleWindows.chatAdapter.getCount() - 1;

                // Smooth scrolling needs API 8 or later; below that the list is not scrolled at
                // all.
                if (Build.VERSION.SDK_INT >= 8) {
                    Chat_MultipleWindows.chatListView.smoothScrollToPosition(count);
                }
                // Then requests a smooth scroll to each position from the top down, so the last
                // request made is for the final item.
                int itemcount = Chat_MultipleWindows.chatListView.getCount();
                for (int i = 0; i < itemcount; i++) {
                    if (Build.VERSION.SDK_INT >= 8) {

                        Chat_MultipleWindows.chatListView.smoothScrollToPosition(i);
                    }

                }

            }
    }
};

/*
 * Receives broadcasts for incoming messages and, when the sender is the open chat partner, adds a
 * row to the shared message adapter and scrolls the list. The body decides the row type: bodies
 * longer than five characters starting with "%%%" are colon-separated records added only when
 * their first field is File, "%cc" marks a contact, a "form:" prefix marks a form, and anything
 * else is text. Each row carries the formatted send time for display and the raw millisecond time
 * as a string.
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

class NewMessageReceiver extends BroadcastReceiver
{
    final Chat chat;

    NewMessageReceiver(Chat chat)
    {
        this.chat = chat;
    }

    public void onReceive(Context context, Intent intent)
    {
        Bundle bundle = intent.getExtras();

        String user = bundle.getString("user");
        String messageBody = bundle.getString("message");
        Long  timeSent = bundle.getLong("time");
        Date date;
        SimpleDateFormat df;

        // Messages from anyone other than the partner in Chat.chatnumber add nothing here.
        if (Chat.chatnumber.equals(user))
        {
            date = new Date(timeSent);
            // Formats as weekday, day, month and 12-hour time with an AM/PM marker.
            df = new SimpleDateFormat("EEE, dd MMM hh:mm aa");
            String dateString = df.format(date);
                // Bodies of five characters or fewer skip the prefix checks and are only tested
                // for the form: prefix.
                if (messageBody.length() > 5) {
                    char s1 = messageBody.charAt(0);
                    char s2 = messageBody.charAt(1);
                    char s3 = messageBody.charAt(2);
                    Log.d("filefirst", Character.toString(s1));
                    if ((Character.toString(s1).equals("%")) && (Character.toString(s2).equals("%")) && (Character.toString(s3).equals("%"))) {
                        // Every % sign is removed, not just the prefix, before splitting on
                        // colons; fields are then read by fixed position.
                        String msgbody = messageBody.replaceAll("%", "");
                        Log.d("savingmsg1", msgbody);
                        String[] fields = msgbody.split(":");
                        String msgtype = fields[0];
                        // Fields 0, 4, 6 and 8 are read unguarded, so a record needs at least nine
                        // fields; e.g. "File:a:b:c:d:e:f:g:h" gives type File, saved value d, user
                        // f and extension h.
                        String savingmsg = fields[4];
                        String msguser = fields[6];
                        String fileext = fields[8];
                        String filetype = "";
                        String filename = "";

                        // Fields 9 and 12 are optional: with ten or eleven fields filetype is set
                        // and filename stays empty, with fewer both stay empty.
                        try {
                            filetype = fields[9];
                            filename = fields[12];
                        } catch (Exception localException) {
                        }
                        if (msgtype.equals("File")) {
                            String displayValue;
                            // base64 and video records take the shown content from field 10, which
                            // must then exist, and replace the extension with a fixed type marker.
                            if (filetype.equals("base64")) {
                                displayValue = fields[10];
                                fileext = "base64image";
                            } else if (filetype.equals("video")) {
                                displayValue = fields[10];
                                fileext = "video64";
                            } else {
                                displayValue = msguser;
                            }
                            String dateText;
                            // A present file name is put before the date text with a | separator,
                            // e.g. x.pdf gives "x.pdf|" followed by the date.
                            if (!filename.equals("")) {
                                dateText = filename + "|" + dateString;
                            } else {
                                dateText = dateString;
                            }
                            Chat.mAdapter.add(new OneComment(true, displayValue, dateText, savingmsg, fileext, Long.toString(timeSent)));

                        }
                    } else if ((Character.toString(s1).equals("%")) && (Character.toString(s2).equals("c")) && (Character.toString(s3).equals("c"))) {
                        try {
                            // Contact rows keep the whole body, prefix included; an exception
                            // while adding is ignored.
                            Chat.mAdapter.add(new OneComment(true, messageBody, dateString, "0", "contact", Long.toString(timeSent)));
                        } catch (Exception e) {}

                    } else if (messageBody.startsWith("form:"))
                    {
                        Chat.mAdapter.add(new OneComment(true, messageBody, dateString, "0", "form", Long.toString(timeSent)));
                    }
                    else
                    {
                        Chat.mAdapter.add(new OneComment(true, messageBody, dateString, "0", "text", Long.toString(timeSent)));
                    }
                }
                else if (messageBody.startsWith("form:")) {
                    Chat.mAdapter.add(new OneComment(true, messageBody, dateString, "0", "form", Long.toString(timeSent)));
                } else {
                    Chat.mAdapter.add(new OneComment(true, messageBody, dateString, "0", "text", Long.toString(timeSent)));
                }

                int lastPos = Chat.mAdapter.getCount() - 1;
                // smoothScrollToPosition needs API 8, so older devices get no scrolling here.
                if (Build.VERSION.SDK_INT >= 8) {
                    Chat.messageList.smoothScrollToPosition(lastPos);
                }
                // Then issues a smooth scroll to each position from 0 up to the list count minus
                // one in turn, so the last call targets the final row.
                int j = Chat.messageList.getCount();
                int k = 0;
                while (k < j)
                {
                    if (Build.VERSION.SDK_INT >= 8) {
                        Chat.messageList.smoothScrollToPosition(k);
                    }
                    k++;
                }
            }
        }
    }

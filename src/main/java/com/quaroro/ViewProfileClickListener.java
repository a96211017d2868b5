/*
 * Click handler that opens the profile of the current chat. A chat id made only of digits opens
 * ProfileOther, but only if the contact is stored in the database; otherwise a toast asks the user
 * to add the contact. For a group id, the active-chat preferences are cleared before GroupInfo
 * opens with the group's details.
 */
package com.quaroro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.view.View;
import android.widget.Toast;

// Numeric chat ids open a contact profile, room ids (conference.chat.example) open the group info.
class ViewProfileClickListener implements View.OnClickListener {
        final Chat chat;

        ViewProfileClickListener(Chat chat) {
            this.chat = chat;
        }

        public void onClick(View v) {

            // matches needs the whole id to be digits: "15551234" passes, while "+15551234" falls
            // to the group check and gets the cannot-be-viewed toast.
            if (Chat.chatnumber.matches("\\d+")) {
                AppointmentsHelper appts = new AppointmentsHelper(chat.getApplicationContext());
                appts.open();
                boolean exists = appts.contactExists(Chat.chatnumber);
                appts.close();
                if (exists) {
                    chat.startActivity(new Intent(chat, ProfileOther.class).putExtra("number", Chat.chatnumber));
                } else {
                    Toast.makeText(chat.getApplicationContext(), "This profile cannot be viewed. Add the contact to phonebook", Toast.LENGTH_LONG).show();
                }
            } else {
                // Any other id opens group info only if it contains "conference.chat.example".
                if (Chat.chatnumber.contains("conference.chat.example")) {

                	// Marks no chat as active and clears currentchat. commit writes synchronously,
                	// so this happens before GroupInfo starts.
                	chat.prefs = chat.getSharedPreferences(Chat.prefsName, Context.MODE_PRIVATE);

                    Editor editor = chat.prefs.edit();
                    editor.putBoolean("active", false);
                    editor.putString("currentchat", "");
                    editor.commit();

                    Intent intent = new Intent(chat, GroupInfo.class);
                    intent.putExtra("from", "chat");
                    // GroupInfo receives the full chatJID as groupnumber, not chatnumber.
                    intent.putExtra("groupnumber", Chat.chatJID);
                    intent.putExtra("groupname", chat.chatname);
                    intent.putExtra("groupstatus", chat.userstatus);
                    intent.putExtra("groupimage", Chat.img);
                    chat.startActivity(intent);
                } else {
                    Toast.makeText(chat.getApplicationContext(), "This profile cannot be viewed", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

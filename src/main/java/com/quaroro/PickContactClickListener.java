/*
 * Click handler that sets Chat.returningFromContacts, then opens the system contact picker, with
 * the chosen contact returned to Chat under request code 103.
 */
package com.quaroro;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

class PickContactClickListener implements View.OnClickListener{
		final Chat chat;

        PickContactClickListener(Chat chat) {
            this.chat = chat;
        }
		
    public void onClick(View v) {
            Chat.returningFromContacts = true;
			Intent i = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
                        chat.startActivityForResult(i, 103);	
	    }
    }

package com.quaroro;

import android.content.SharedPreferences;
import android.view.View;

class SelectChatClickListener implements View.OnClickListener {
	final Chat_MultipleWindows$TymeHorizontaliconsAdapter owner;
	final String chatNumber, chatName;
	
	SelectChatClickListener(Chat_MultipleWindows$TymeHorizontaliconsAdapter owner,String chatNumber,String chatName){
		this.owner = owner;
		this.chatNumber = chatNumber;
		this.chatName = chatName;
	}

	public void onClick(View v) {
			// Resets the load and scroll state before the new chat's messages are loaded.
			owner.activity.firstLoad=true;
			owner.activity.firstVisibleIndex=0;
			owner.activity.lastVisibleIndex=0;
			// currentChatNumber is static and shared. It must be set before the jid, read marking,
			// recent-chat insert and loadMessages, which all use it.
			Chat_MultipleWindows.currentChatNumber  = chatNumber;
			Chat_MultipleWindows.currentChatJid = Chat_MultipleWindows.currentChatNumber+"@chat.example";

			owner.activity.contactName = chatName;
			owner.activity.headerNameView.setText(owner.activity.contactName);

			owner.activity.appointmentsHelper.open();			
			owner.activity.appointmentsHelper.markMessageRead(Chat_MultipleWindows.currentChatNumber);
			
			// The tap time in milliseconds is stored as the chat's recent-chat date.
			long recentChatDate = System.currentTimeMillis();
			owner.activity.appointmentsHelper.insertRecentChat(Chat_MultipleWindows.currentChatNumber , recentChatDate);
			

			// Both lists are emptied and refreshed before reloading, so rows from the previous
			// chat do not remain.
			owner.activity.contactsAdapter.clearthis();

			owner.activity.contactsAdapter.notifyDataSetChanged();					
			owner.activity.loadContacts();

			Chat_MultipleWindows.messagesAdapter.clear();
			Chat_MultipleWindows.messagesAdapter.clearthis();
			
			Chat_MultipleWindows.messagesAdapter.notifyDataSetChanged();
			owner.activity.loadMessages();
			owner.activity.loadAvatar();
			// Saves the selected chat under "currentchat". commit() writes synchronously.
			SharedPreferences.Editor editor = owner.activity.prefs.edit();
			editor.putString("currentchat", Chat_MultipleWindows.currentChatNumber);;
			editor.commit();
			owner.activity.messageInput.setText("");								
	}
}

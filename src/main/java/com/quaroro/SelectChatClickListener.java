package com.quaroro;

import android.content.SharedPreferences;
import android.view.View;

import org.jivesoftware.smackx.muc.MultiUserChat;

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
			owner.chatWindows.firstLoad=true;
			owner.chatWindows.firstVisibleIndex=0;
			owner.chatWindows.lastVisibleIndex=0;
			// currentNumber is static and shared. It must be set before the jid, read marking,
			// recent-chat insert and loadMessages, which all use it.
			Chat_MultipleWindows.currentNumber  = chatNumber;
			// A group row holds the room jid itself, and its sends go through a MultiUserChat on
			// that room (TymeApp joined the stored rooms at login), as onCreate sets them up.
			if (Chat_MultipleWindows.currentNumber.contains("chat.example")) {
				Chat_MultipleWindows.chatJid = Chat_MultipleWindows.currentNumber;
				if (TymeApp.connection != null) {
					owner.chatWindows.multiUserChat = new MultiUserChat(TymeApp.connection, Chat_MultipleWindows.chatJid);
				}
			} else {
				Chat_MultipleWindows.chatJid = Chat_MultipleWindows.currentNumber+"@chat.example";
			}

			owner.chatWindows.contactName = chatName;
			owner.chatWindows.headerNameView.setText(owner.chatWindows.contactName);

			owner.chatWindows.appointmentsHelper.open();			
			owner.chatWindows.appointmentsHelper.markMessageRead(Chat_MultipleWindows.currentNumber);
			
			// The tap time in milliseconds is stored as the chat's recent-chat date.
			long recentChatDate = System.currentTimeMillis();
			owner.chatWindows.appointmentsHelper.insertRecentChat(Chat_MultipleWindows.currentNumber , recentChatDate);
			

			// Both lists are emptied and refreshed before reloading, so rows from the previous
			// chat do not remain.
			owner.chatWindows.contactsAdapter.clearthis();

			owner.chatWindows.contactsAdapter.notifyDataSetChanged();					
			owner.chatWindows.loadContacts();

			Chat_MultipleWindows.chatAdapter.clear();
			Chat_MultipleWindows.chatAdapter.clearthis();
			
			Chat_MultipleWindows.chatAdapter.notifyDataSetChanged();
			owner.chatWindows.loadMessages();
			owner.chatWindows.loadAvatar();
			// Saves the selected chat under "currentchat". commit() writes synchronously.
			SharedPreferences.Editor editor = owner.chatWindows.prefs.edit();
			editor.putString("currentchat", Chat_MultipleWindows.currentNumber);;
			editor.commit();
			owner.chatWindows.messageInput.setText("");								
	}
}

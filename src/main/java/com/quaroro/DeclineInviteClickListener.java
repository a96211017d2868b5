/*
 * Declines a pending group-chat invitation over the shared XMPP connection, addressed to the
 * inviter's full chat address, then closes the notification screen.
 */
package com.quaroro;

import android.view.View;

import org.jivesoftware.smackx.muc.MultiUserChat;

class DeclineInviteClickListener implements View.OnClickListener {
	final String roomJid;
	final GroupNotificationHandler handler;
	DeclineInviteClickListener(GroupNotificationHandler groupNotify, String roomNumber) {
		handler=groupNotify;
		roomJid=roomNumber;
	}
	@Override
	public void onClick(View v) {
		// The inviter's number is read from the handler at click time, not when the listener is
		// built.
		MultiUserChat.decline(TymeApp.connection, roomJid, handler.inviter+"@chat.example/Elma", "I'm busy right now");		
		handler.finish();
	}
}

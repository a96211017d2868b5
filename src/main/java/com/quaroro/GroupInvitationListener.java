package com.quaroro;

import android.content.IntentFilter;
import android.database.Cursor;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.InvitationListener;
import org.jivesoftware.smackx.muc.MultiUserChat;

class GroupInvitationListener implements InvitationListener {
	
		final Xmppclient xmpp;

		  GroupInvitationListener(Xmppclient xmppclient) {
		super();
		xmpp = xmppclient;
	}

		@Override
		public void invitationReceived(Connection conn, String room,
				String inviter, String reason, String password, Message message) {
			
	
			// inviter is the jid of the person inviting
			// room is the jid of the group
			// use message to extract more information
			
			// message gets converted to human readable text
			String otherId = message.getBody();
			if (otherId == null) {
				return;
			}
			
			Integer Z = otherId.indexOf("(");
			String Y = otherId.substring(Z+1);
			Z = Y.indexOf(")");
			if (Z < 0) {
				return;
			}
			String Q = Y.substring(0, Z);
			
			
			
			MultiUserChat multiUserChat = new  MultiUserChat(TymeApp.connection, room);
		   
		    // get date here under
			String[] array = Q.split(":");
			if (array.length < 3) {
				return;
			}
			String groupId = array[0];
			String groupName = array[1];
			String groupImage = array[2];
			
							
			// break inviter to get username			
			String[] IDS = inviter.split("@");
			xmpp.inviter = IDS[0];
			// open database and see if current request already there

			xmpp.appointmentsHelper.open();		
		
			// it queries this jid of the group;	
			Cursor W = xmpp.appointmentsHelper.getTymeUserThreeContact(room);
			
			if(W.getCount() >= 1){
				W.close();
				xmpp.appointmentsHelper.close();
				return;
			}
			
			if(W.getCount() < 1){
			W.close();
			 xmpp.appointmentsHelper.close();
			// this means there is no accepted request with such a jid
			 // proceed to save request to alert window and notify user
			
			 GroupRequestNotification myReceiver2 = new GroupRequestNotification();
		     IntentFilter secondIntentFilter2 = new IntentFilter("com.elmaAndroid");
				// this op creates condition for receiver to capture an event sent by it.
			xmpp.registerReceiver(myReceiver2, secondIntentFilter2);
			xmpp.sendnewgroupbroadcast(inviter, groupId, room, groupImage, groupName);
			xmpp.unregisterReceiver(myReceiver2);
			
			}
		}
	}

/*
 * Sends one group-chat invitation in the background. sendInvite stores its five parameters in
 * static fields, sends an available presence, invites the recipient to the room and registers a
 * rejection listener. The task returns "" and its result handler does nothing. execute needs
 * inviter, group name, room JID, group status and recipient number, in that order.
 */
package com.quaroro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.jivesoftware.smackx.muc.MultiUserChat;

@SuppressLint({ "NewApi", "DefaultLocale" })
public class InviteGroupMembersTask extends AsyncTask {

    Context context;
    public static String recipient;
    public static String inviter;
    public static String groupName;
    public static String roomName;
    public static String groupStatus;

    public InviteGroupMembersTask(Context c) {
        context = c;                
    }

    protected String sendInvite(String... params) {

        inviter = params[0];
        groupName = params[1];
        roomName = params[2];
        groupStatus = params[3];
        recipient = params[4];
        
    	Log.d("groupconnected", "-->"+recipient);
    	
        final org.jivesoftware.smack.packet.Presence presence = new org.jivesoftware.smack.packet.Presence(org.jivesoftware.smack.packet.Presence.Type.available);
        
		TymeApp.connection.sendPacket(presence);
		
        MultiUserChat multi  = new MultiUserChat(TymeApp.connection, roomName);

        // The reason packs inviter, status and name with colons: inviter "100", status "s" and
        // name "Team" give "100:s:Team". The recipient number gets a fixed domain and the Mobile
        // resource.
        multi.invite(recipient+"@chat.example/Mobile", inviter+":"+ groupStatus +":"+groupName);

        multi.addInvitationRejectionListener(new InviteGroupMembersDeclinedListener(this));
        
    	Log.d("groupstatus", "-->"+groupStatus);
    	
        return "";
    }

    protected void handleInviteResult(String response) {
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return sendInvite((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleInviteResult((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

}

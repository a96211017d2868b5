/*
 * Runs in the background and either invites the selected members into an existing multi-user chat
 * room or creates a new room and then invites them, using the shared XMPP connection in
 * TymeApp.connection. doInBackground passes its six strings to inviteOrCreateGroup. That method
 * checks the connection, sends presence and does the room work; on success it stores data or opens
 * the next screen, then finishes the AddGroupMembers activity. Any failure is kept in
 * errorMessage. onPostExecute hands the result to showResult, which shows an alert on error or a
 * toast for result code "is" (invite) or "ss" (created).
 */
package com.quaroro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.FormField;
import org.jivesoftware.smackx.muc.MultiUserChat;

class GroupInviteTask extends AsyncTask {

    /**
     * The member-picking screen, finished once an invite or a room creation succeeds.
     */
    final AddGroupMembers members;
    Context context;
    /**
     * Stays null unless a step fails; both the success block and showResult test it, so any text
     * here skips navigation and shows an alert instead.
     */
    private String errorMessage = null;
    ProgressDialog progressDialog;
    /**
     * These six fields are copied from the task arguments at the start of inviteOrCreateGroup.
     */
    public String  imageUrl;
    public String groupName;
    public String status;
    public String jid;
    public String action;
    public String number;

    /**
     * Expects six strings in this order: group name, image URL, JID, action, room address, status.
     * Fewer throw ArrayIndexOutOfBoundsException. Returns "is" after an invite, "ss" after a
     * creation, or "" when errorMessage is set.
     */
    protected String inviteOrCreateGroup(String... strings) {
        groupName = strings[0];
        imageUrl = strings[1];
        jid = strings[2];
        action = strings[3];
        number = strings[4];
        status = strings[5];
        // With no connection, a TymeApp task is started with no arguments and any exception from
        // starting it is ignored; the null check right below is then made again.
        if(TymeApp.connection==null)
        {
            try {
                new TymeApp(context).execute(new String[0]);
            } catch (Exception e) {
            }
        }
        if(TymeApp.connection!=null)
        {
            Log.d("group","WAS  NOT NULL AT GROUP INVITE");
            // Both isConnected() and isAuthenticated() must return true before anything is sent. Otherwise a log line is
            // written and errorMessage is set, so the navigation block below is skipped.
            if(TymeApp.connection.isConnected())
            {
                if(TymeApp.connection.isAuthenticated())
                {
                    Log.d("group","WAS  CONNECTED AT GROUP INVITE");

                    // Announces the user as available before any room work is done.
                    Presence presence = new Presence(Presence.Type.available);

                    TymeApp.connection.sendPacket(presence);
                    // Any action other than "invite" takes the room-creation path.
                    if(action.equals("invite"))
                    {
                        // For an invite the room already exists, so no join happens here. Each
                        // selected member gets its own InviteGroupMembersTask with group name,
                        // image, room address, status and the member's id.
                        MultiUserChat groupChat = new MultiUserChat(TymeApp.connection,number);
                        for(int ps=0; ps<AddGroupMembers.selectedMembers.size(); ps++)
                        {
                            Log.d("Invited", AddGroupMembers.selectedMembers.elementAt(ps).toString());
                            new InviteGroupMembersTask(context).execute(new String[]{groupName, imageUrl,number, status, AddGroupMembers.selectedMembers.elementAt(ps).toString()});
                        }
                        // This listener only logs the invitees who decline.
                        groupChat.addInvitationRejectionListener(new InvitationDeclinedListener(this));
                        Log.d("groupstatus", "-->"+status);
                    }
                    else
                    {
                        MultiUserChat groupChat = new MultiUserChat(TymeApp.connection,number);
                        try{
                            // Joining a new room creates it, locked until the configuration form
                            // below is sent; the user's full address is the nickname. (create()
                            // wants status 201 as the reply's only status, and the server also
                            // sends 110, so it always failed; a second join afterwards left the
                            // room first, which ended it.) The submitted form takes the default
                            // answer for every non-hidden field that has a variable, and then the
                            // room name is set to groupName.
                            groupChat.join(TymeApp.connection.getUser());
                            Form form = groupChat.getConfigurationForm();
                            Form submitForm = form.createAnswerForm();
                            for (Iterator fields = form.getFields(); fields.hasNext();) {
                                Log.d("fields", fields.toString()+TymeApp.connection.getUser());
                                FormField field = (FormField) fields.next();
                                if (!FormField.TYPE_HIDDEN.equals(field.getType()) && field.getVariable() != null) {
                                    // Sets the default value as the answer
                                    submitForm.setDefaultAnswer(field.getVariable());
                                }
                            }
                            List<String> owners = new ArrayList<>();
                            owners.add( TymeApp.connection.getUser() );
                            submitForm.setAnswer( "muc#roomconfig_roomname", groupName );
                            groupChat.sendConfigurationForm(submitForm);
                            // The room subject carries the status text.
                            groupChat.changeSubject(status);
                            // Members are invited only after the configuration form has been sent,
                            // because the room stays locked until then.
                            for(int ps=0; ps<AddGroupMembers.selectedMembers.size(); ps++)
                            {
                                Log.d("New Members", AddGroupMembers.selectedMembers.elementAt(ps).toString());
                                new InviteGroupMembersTask(context).execute(new String[]{groupName, imageUrl,number, status, AddGroupMembers.selectedMembers.elementAt(ps).toString()});
                            }
                            groupChat.addInvitationRejectionListener(new InvitationRejectionHandler(this));
                            groupChat.addParticipantListener(new ChatPacketListener(this));
                            groupChat.addParticipantStatusListener(new GroupInviteParticipantListener(this));

                        }catch(XMPPException e1){
                            errorMessage = e1.getMessage();
                            e1.printStackTrace();
                        }
                    }
                }
                else
                {
                    Log.d("group","WAS NOT CONNECTED AT GROUP INVITE");
                    errorMessage = "Not connected";
                }
            }
            else
            {
                Log.d("group","WAS NOT CONNECTED AT GROUP INVITE");
                errorMessage = "Not connected";
            }
        }
        else
        {
            Log.d("group","WAS NULL AT GROUP INVITE");
            errorMessage = "Not connected";
            try {
                new TymeApp(context).execute(new String[0]);
            } catch (Exception e) {
            }
        }
        String result = "";
        // Navigation and database writes happen only when every earlier step left errorMessage
        // null.
        if (errorMessage == null)
        {
            if(action.equals("invite"))
            {
                // After an invite, the room opens in the Chat activity with its name, address,
                // image and status, and AddGroupMembers is finished.
                Intent newContact = new Intent(context,Chat.class);
                newContact.putExtra("name", groupName);
                newContact.putExtra("number", number);
                newContact.putExtra("image", imageUrl);
                newContact.putExtra("status", status);
                result = "is";
                context.startActivity(newContact);
                members.finish();
            }
            else
            {
                // After a creation, the group is stored as a contact if it is missing, one
                // membership row is written per selected member with action "new", and then the
                // contact list opens.
                AppointmentsHelper appointmentsHelper = new AppointmentsHelper(context);
                appointmentsHelper.open();
                appointmentsHelper.insertTymeContactIfMissing(groupName, number, imageUrl, status, "3", "0");
                for(int ps=0; ps<AddGroupMembers.selectedMembers.size(); ps++)
                {
                    Log.d("New Members", AddGroupMembers.selectedMembers.elementAt(ps).toString());

                    // The room address is stored lower-cased in each membership row.
                    number = number.toLowerCase();
                    String ownerIdentifier = "0";
                    // A member whose id equals the user's own mobile number gets owner flag "1";
                    // every other member gets "0".
                    if(!AddGroupMembers.selectedMembers.elementAt(ps).toString().equals(Elma.allMethods.getMyMobile()))
                    {
                        ownerIdentifier = "0";
                    }
                    else{
                        ownerIdentifier = "1";
                    }
                    appointmentsHelper.processGroupAction(number,AddGroupMembers.selectedMembers.elementAt(ps).toString(),ownerIdentifier, "new");
                }
                appointmentsHelper.close();

                result = "ss";
                Intent contactListIntent = new Intent(context, TymeContactListView.class);
                context.startActivity(contactListIntent);
                members.finish();
            }

        }
        return result;
    }

    /**
     * The second argument is the context used for the database helper, dialogs, toasts and
     * starting activities.
     */
    public GroupInviteTask(AddGroupMembers addGroupMembers,
                           Context createGroup) {
        members = addGroupMembers;
        context = createGroup;
    }

    /**
     * On error, the progress dialog (if set) is dismissed and an alert shows the error text, with
     * GroupChatCancelListener on its Ok button. Otherwise the result code picks the toast, and an
     * empty result shows nothing.
     */
    protected void showResult(String result) {
        if (errorMessage != null) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            String message = errorMessage;
            new AlertDialog.Builder(context).setTitle("Alert").setMessage(message)
                    .setPositiveButton("Ok", new GroupChatCancelListener(this)).create().show();
        } else {
            if (result.equals("is")) {
                Toast.makeText(context, "Invite successful", Toast.LENGTH_SHORT).show();
            } else if (result.equals("ss")) {
                Toast.makeText(context, "Group created succesfully", Toast.LENGTH_SHORT).show();

            }

        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // AsyncTask passes its varargs as the array given to execute; the cast to String[] needs
        // callers to pass a String[], otherwise it throws ClassCastException.
        return inviteOrCreateGroup((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {

        // Runs on the UI thread, so the alert and toasts in showResult are shown from here.
        showResult((String) result);
    }
}

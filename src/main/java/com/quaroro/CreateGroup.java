/*
 * On a background thread, either invites members into an existing multi-user chat room or creates
 * and configures a new room, over the XMPP connection held in TymeApp.connection. Its six string
 * parameters are copied into static fields; an action of "invite" selects inviting and any other
 * value selects creation. Members come from AddGroupMembers.selectedMembers. It then dismisses
 * CreateGroup1's progress dialog and, if no error was recorded, opens the chat or the contact
 * list. onPostExecute shows an alert or a toast from the returned status.
 */
package com.quaroro;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.FormField;
import org.jivesoftware.smackx.muc.MultiUserChat;

@SuppressLint({"NewApi", "DefaultLocale"})
public class CreateGroup  extends AsyncTask {
	// Static, so every instance shares these values and each run overwrites them.
	public static String groupName,groupImage,groupOwner,groupAction,groupNumber,groupStatus;
	Context context;
	// Set on any failure; both the navigation step below and showResult check it.
	private String error = null;
	public CreateGroup(Context context) {
		
		this.context=context;
		
	}
	protected String createGroup(String... GroupDetails) {
		
		// Reads parameters 0 to 5 as name, image, owner, action, room number and status; fewer
		// than six throw.
		groupName=GroupDetails[0];
		groupImage=GroupDetails[1];
		groupOwner=GroupDetails[2];
		groupAction=GroupDetails[3];
		groupNumber=GroupDetails[4];
		groupStatus=GroupDetails[5];
		if(TymeApp.connection==null)
		{
			try{
			// execute returns without waiting, so the check below can still find no connection;
			// exceptions from starting it are ignored.
			new TymeApp(context).execute(new String[]{});
			}
			catch(Exception e)
			{}
		}
		if(TymeApp.connection!=null){
		if (TymeApp.connection.isConnected() && TymeApp.connection.isAuthenticated()) {
			
			// An available presence is sent before either room action.
			Presence presence = new Presence(Presence.Type.available);
			TymeApp.connection.sendPacket(presence);
			if(groupAction.equals("invite")){
				
				MultiUserChat muc = new MultiUserChat(TymeApp.connection,groupNumber);
			
				// Starts one InviteGroupMembersTask per selected member, each given name, image,
				// room, status and that member.
				for(int i=0;i<AddGroupMembers.selectedMembers.size();i++){
					Log.d("Invited", AddGroupMembers.selectedMembers.elementAt(i).toString());
					new InviteGroupMembersTask(context).execute(new String[]{groupName,groupImage,groupNumber,groupStatus,AddGroupMembers.selectedMembers.elementAt(i).toString()});
				}
				
				muc.addInvitationRejectionListener(new GroupInviteLogListener(this));
				Log.d("groupstatus", "-->"+groupStatus);
				
			}
			else{
				MultiUserChat muc = new MultiUserChat(TymeApp.connection,groupNumber);
				try {
					// Joining a new room creates it, locked until the form below is sent (create()
					// wants 201 as the reply's only status, and the server adds 110; a second join
					// afterwards left the room first, which ended it).
					muc.join(TymeApp.connection.getUser());
					Form form = muc.getConfigurationForm();
					Form submitForm = form.createAnswerForm();
					for (Iterator<?> i = form.getFields(); i.hasNext();) {
						Log.d("fields", i.toString()+TymeApp.connection.getUser());
						FormField field = (FormField)i.next();
						// Hidden fields and fields without a variable name are skipped; every
						// other field is answered with its default value.
						if (!FormField.TYPE_HIDDEN.equals(field.getType()) && field.getVariable() != null) {
							// Sets the default value as the answer
							submitForm.setDefaultAnswer(field.getVariable());
						}
					}
					
					ArrayList owners=new ArrayList();
					owners.add(TymeApp.connection.getUser());
					// Only the room name is set explicitly, overriding its default.
					submitForm.setAnswer("muc#roomconfig_roomname",groupName);					
					
					muc.sendConfigurationForm(submitForm);
					// The subject change and invitations are sent as a room occupant.
					muc.changeSubject(groupStatus);
					
					for(int i=0;i<AddGroupMembers.selectedMembers.size();i++){
							Log.d("New Members", AddGroupMembers.selectedMembers.elementAt(i).toString());
							
							
							// The invitation reason packs name, status and image joined by ':'.
							muc.invite(AddGroupMembers.selectedMembers.elementAt(i).toString()+"@chat.example/Elma", groupName+":"+groupStatus+":"+groupImage);
							
					}
					muc.addInvitationRejectionListener(new GroupInviteRejectListener(this));
					muc.addParticipantListener(new GroupPacketListener(this));
					muc.addParticipantStatusListener(new GroupParticipantListener(this));
				} catch (XMPPException e) {
					{
						this.error = e.getMessage();
					}
					e.printStackTrace();
				}
			}
		}
		else
		{
			this.error = "Not connected";
		}
		}
		else
		{
			this.error = "Not connected";
			try{
				new TymeApp(context).execute(new String[]{});
				}
				catch(Exception e)
				{}
		
		}
		
		String status = "";
		// CreateGroup1 must have been constructed first, since this static dialog is created
		// there.
		CreateGroup1.progressDialog.dismiss();		
			
		// A missing connection sets an error, so these steps are skipped in that case.
		if (this.error == null) {
		if(groupAction.equals("invite")){
			
				Intent i = new Intent(context,Chat.class);
				i.putExtra("name", groupName);
				i.putExtra("number", groupNumber);
				i.putExtra("image", groupImage);
				i.putExtra("status", groupStatus);
	  
	    status = "is";
			
			context.startActivity(i);
			
			}
		else{
			AppointmentsHelper helper = new AppointmentsHelper(context);
			helper.open();
			// The room number is lowercased before it is stored with the contact and each member.
			groupNumber=groupNumber.toLowerCase();
			helper.insertTymeContactIfMissing(groupName, groupNumber, groupImage, groupStatus, "3", "0");
			for(int i=0;i<AddGroupMembers.selectedMembers.size();i++){
				Log.d("New Members", AddGroupMembers.selectedMembers.elementAt(i).toString());
				groupNumber=groupNumber.toLowerCase();
				String ownerNumber = AddGroupMembers.selectedMembers.elementAt(i).toString();
				String ownerFlag ;
				
				// The member whose number matches the user's own mobile gets owner flag "1"; every
				// other member gets "0".
				if(ownerNumber.equals(Elma.allMethods.getMyMobile())){
					ownerFlag="1";
				}
				else{ownerFlag="0";}
				helper.processGroupAction(groupNumber, ownerNumber, ownerFlag, "new");
	        	
			}
			helper.close();		
			status = "ss";
			
			
			
			Intent intent = new Intent(context,TymeContactListView.class);
			
			context.startActivity(intent);

		}
		}
		
		// "is" after an invite, "ss" after creation, and "" when an error skipped both.
		return status;
	}
	protected void showResult(String status) {
		// A recorded error takes precedence over the status, and an unknown status shows nothing.
		if (this.error != null) {
			new AlertDialog.Builder(context).setTitle("Alert").setMessage(this.error).setPositiveButton("Ok", new CreateGroupDialogListener(this)).create().show();
			} else {
				if (status.equals("is")) {
					Toast.makeText(context, "Invite successful", Toast.LENGTH_SHORT).show();
				} else if (status.equals("ss")) {
					Toast.makeText(context, "Group created succesfully", Toast.LENGTH_SHORT).show();
				}
			}
}



@Override
protected Object doInBackground(Object... params) {
	return this.createGroup((String[])params);
}
@Override
protected void onPostExecute(Object object) {
	this.showResult((String)object);
	
}
@Override
protected void onPreExecute() {
	super.onPreExecute();
}
}

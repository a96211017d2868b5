/*
 * Runs a group invitation as an AsyncTask. onPreExecute shows a spinner that cannot be cancelled,
 * doInBackground passes the six parameters to invite, and onPostExecute hands the result to
 * showResult. When the shared connection is up, invite sends an available presence and invites
 * each number in AddGroupMembers.selectedMembers to the multi-user chat named by the group id. It
 * records each invite locally, then opens the Chat screen and finishes the members screen.
 * showResult checks errorMessage to choose between an alert and a success toast.
 */
package com.quaroro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.muc.MultiUserChat;

class InviteTask extends AsyncTask<String, String, String> {

	private ProgressDialog progressDialog;
	/**
	 * Both invite and showResult branch on this value, so it must be set before invite returns.
	 */
	private String errorMessage = null;
	private Context context;
	/**
	 * These are set from invite's parameters; rejection handling reads groupId from this task.
	 */
	public String contactName,
		image, imagePath, imageType, groupId, status;
	final AddGroupMembers members;

	public InviteTask(AddGroupMembers members, Context context) {
		this.members = members;
		this.context = context;
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("Please wait ...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
	}

	/**
	 * params must hold six values in this order: name, image, image path, image type, group id,
	 * status. Fewer throws ArrayIndexOutOfBoundsException.
	 */
	protected String invite(String... params) {

		contactName = params[0];
		image = params[1];
		imagePath = params[2];
		imageType = params[3];
		groupId = params[4];
		status = params[5];
		Log.d("Invitestatus", status);

		// When offline, no invite is sent, nothing is recorded and errorMessage is set, so the chat
		// does not open.
		if ((TymeApp.connection != null && TymeApp.connection
				.isConnected())) {
			
			AppointmentsHelper helper=new AppointmentsHelper(this.context);
			helper.open();
			
			Presence presence = new Presence(Presence.Type.available);
			TymeApp.connection.sendPacket(presence);
			MultiUserChat groupchat = new MultiUserChat(
					TymeApp.connection, groupId);

			for (int i = 0; i < AddGroupMembers.selectedMembers.size(); i++) {

		
				
					Log.d("Invited-invite", AddGroupMembers.selectedMembers
							.elementAt(i).toString());

					// Each invitee jid is the member value with a fixed host and resource
					// appended. The reason joins name, status and image with ':', so "Team",
					// "busy" and "abc" give "Team:busy:abc".
					groupchat.invite(AddGroupMembers.selectedMembers
							.elementAt(i).toString()
							+ "@chat.example/Elma", contactName + ":" + status
							+ ":" + image);

					// Every invite is recorded with the action "new" before any listener is
					// attached to the chat.
					helper.processGroupAction(groupId, AddGroupMembers.selectedMembers.elementAt(i).toString(), "0", "new");

				

			}

			// handle rejection
			groupchat.addInvitationRejectionListener(new InvitationRejectedListener(this, helper));
			
			
			groupchat.addParticipantListener(new PacketListenerStub(this));
			
			helper.close();

		} else {
			errorMessage = "Not connected";
		}

		if (errorMessage == null) {

			Intent chatscreen = new Intent(this.context,
					Chat.class);
			chatscreen.putExtra("name", this.contactName);
			chatscreen.putExtra("number", groupId);
			chatscreen.putExtra("image", image);
			chatscreen.putExtra("status", status);
			this.context.startActivity(chatscreen);
			
			
			this.members.finish();

			// "ff" marks success, and showResult shows the toast only for this value.
			return "ff";
		}

		return "";

	}

	protected void showResult(String result) {

		if (errorMessage != null) {
			progressDialog.dismiss();

			String alertMessage = errorMessage;

			new AlertDialog.Builder(this.context)
					.setTitle("Alert")
					.setMessage(alertMessage)
					.setPositiveButton("Ok",
							new ContactDialogCancelListener(this))
					.create().show();

		} else {
			progressDialog.dismiss();
			if (result.equals("ff")) {

				Toast.makeText(context, "Invite successful",
						Toast.LENGTH_SHORT).show();
				

			}

		}

	}

	@Override
	protected String doInBackground(String... params) {
		
		return this.invite(params);

	}

	@Override
	protected void onPostExecute(String result) {

		this.showResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog.show();
	}

}

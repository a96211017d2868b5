/*
 * Builds a dialog for each tap on a member row. Its actions are separate listeners, each given
 * this listener and the dialog, so they can dismiss the dialog and reach GroupInfo through
 * parent.groupInfo. The mute entry is chosen from the local database. Owner-only entries are
 * hidden after showing when the user is not the admin.
 */
package com.quaroro;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Opens the action dialog for the tapped member: chat, profile, mute or unmute, remove, and make
 * admin.
 */
class MemberItemClickListener implements AdapterView.OnItemClickListener {
	final GroupInfo groupInfo;
	MemberItemClickListener(GroupInfo p) {
		groupInfo = p;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, final long id) {
		// Member data is read back from the row's TextViews, so the row layout must contain name,
		// number, imagename and status views.
		TextView nameView= (TextView) view.findViewById(R.id.name);
		final String name=nameView.getText().toString();

		TextView numberView= (TextView) view.findViewById(R.id.number);	
		final String number=numberView.getText().toString();

		TextView imageNameView= (TextView) view.findViewById(R.id.imagename);	
		final String image=imageNameView.getText().toString();

		TextView statusView= (TextView) view.findViewById(R.id.status);
		final String status=statusView.getText().toString();

		Dialog dialog;
		// Above Honeycomb the member's name becomes the dialog title; older versions use the
		// dialogStyle theme and set no title.
		if (Build.VERSION.SDK_INT >Build.VERSION_CODES.HONEYCOMB){
			dialog = new Dialog(groupInfo);
			dialog.setTitle(name);
		}else{
			dialog = new Dialog(groupInfo , R.style.dialogStyle );
		}
		dialog.setContentView(R.layout.dialog11);
		final TextView close = (TextView) dialog.findViewById(R.id.closeDialog);
		close.setVisibility(View.GONE);
		close.setOnClickListener(new CloseDialogClickListener(this,dialog));

		TextView openChat = (TextView) dialog.findViewById(R.id.cont);
		openChat.setOnClickListener(new OpenChatClickListener(this,dialog,name,number,image,status));

		TextView openProf = (TextView) dialog.findViewById(R.id.openProfile);
		openProf.setOnClickListener(new OpenProfileClickListener(this,dialog,number));

		TextView muteContact = (TextView) dialog.findViewById(R.id.muteContact);
		// The code treats any row returned by getGroupMember with "2" as muted. The entry then
		// offers unmute through grant voice; otherwise it offers mute through revoke voice. Both
		// listeners get the member number twice.
		Cursor c = groupInfo.dbHelper.getGroupMember(groupInfo.groupNumber,"2",number);
		if (c.getCount()>0){
			c.close();
			Log.d("mute",number+" is muted");

			muteContact.setText("Unmute contact");
			muteContact.setOnClickListener(new GrantVoiceClickListener(this,dialog,number,number));
		}else{
			c.close();
			Log.d("mute",number+" is not muted");
			muteContact.setText("Mute contact");
			muteContact.setOnClickListener(new RevokeVoiceClickListener(this,dialog,number,number));
		}
		TextView removeParticipants = (TextView) dialog.findViewById(R.id.removeParticipant);
		removeParticipants.setOnClickListener(new RemoveParticipantClickListener(this,dialog,number));
		TextView changeAdmin = (TextView) dialog.findViewById(R.id.changeAdmin);
		changeAdmin.setOnClickListener(new ChangeAdminClickListener(this,dialog,number));

		dialog.show();

		// The close view stays hidden either way, since it was already set to GONE above.
		if (groupInfo.dbHelper.hasContact(number)){
			close.setVisibility(View.GONE);
		}
		// only the group owner may remove or mute participants, or hand over the admin rights
		if (groupInfo.adminNumber!=null){
			// When adminNumber is null nothing is hidden; the three entries disappear only when an
			// admin is known and differs from the own number.
			if (!groupInfo.adminNumber.equals(groupInfo.utils.getMyMobile())){
				removeParticipants.setVisibility(View.GONE);
				muteContact.setVisibility(View.GONE);
				changeAdmin.setVisibility(View.GONE);
			}
		}	
	}
}

/*
 * Click handler on the group member screen that builds a group id and a colon-separated group
 * record, then starts either an invite to an existing group or the creation of a new one. When the
 * screen was opened from a chat, InviteTask gets the existing group number. Otherwise the id is
 * lower-cased and CreateGroupTask gets it together with the Base64-encoded record.
 */
package com.quaroro;

import android.os.Build;
import android.util.Log;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

class CreateGroupClickListener implements View.OnClickListener {
	final AddGroupMembers activity;

	CreateGroupClickListener(AddGroupMembers activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String mobile;
		String jid;
		String xmlSave = null;

		AllMethods methods = new AllMethods(activity.getApplicationContext());
		mobile = methods.getMyMobile();
		jid = mobile + "@chat.example/Mobile";
		// The current user's number, taken from Elma.allMethods, is appended to the shared
		// selectedMembers list before the list is logged.
		AddGroupMembers.selectedMembers.add(Elma.allMethods.getMyMobile());
		for (int i = 0; i < AddGroupMembers.selectedMembers.size(); i++) {
			Log.d("Invited", AddGroupMembers.selectedMembers.elementAt(i).toString());
		}

		Log.d("groupcreator2", jid);
		activity.groupId = activity.groupName;
		activity.groupId = activity.groupId.replace(" ", "");
		Long timestamp = System.currentTimeMillis();
		activity.groupId = activity.groupId + timestamp + "@conference."
		+ TymeApp.connection.getServiceName();
		String imeiNo;
		imeiNo = methods.getIMEI();

		// In the chat case the record carries the existing group number instead of the new id.
		String toSend = activity.from.equals("chat") ? activity.groupNumber : activity.groupId;
		// The date is slash-separated year, month and day in the device's default time zone.
		String dateCreated = new SimpleDateFormat("yyyy/MM/dd").format(new Date());

		// Labels and values are joined with colons; colons in the group name and status are
		// replaced by spaces so they cannot change how many fields the record has.
		String savePreference = "SAVEGROUP:" + mobile + ":KEY:KEY_PLACEHOLDER:IMEI:"
		+ imeiNo + ":GROUPID:" + toSend + ":GROUPNAME:" + recordField(activity.groupName)
		+ ":OWNER:" + mobile + ":PARTICIPANTS:" + mobile + ":DATE:"
		+ dateCreated + ":STATUSMSG:" + recordField(activity.groupStatus) + ":PROFILE:"
		+ activity.groupImage + ":";

		// The record is encoded only for group creation, so in the chat case xmlSave stays null.
		// android.util.Base64 exists only from Froyo on, so older devices fall back to
		// Base64Utility; getBytes uses the platform default charset.
		if (!activity.from.equals("chat")) {
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					xmlSave = android.util.Base64.encodeToString(
							savePreference.getBytes(), android.util.Base64.DEFAULT);
				} else {
					xmlSave = Base64Utility.encodeToString(savePreference.getBytes(),
							0);
				}

				Log.d("encoded", xmlSave);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (activity.from.equals("chat")) {
			Log.d("Invitegroupstatus1", activity.groupStatus);
			new InviteTask(activity, activity).execute(new String[]{activity.groupName, activity.groupImage,
					jid, "invite", activity.groupNumber, activity.groupStatus});
		} else {
			// Lower-casing happens after toSend was taken, so the record keeps the id's original
			// case while the task receives the lower-case form.
			activity.groupId = activity.groupId.toLowerCase();
			new CreateGroupTask(activity, activity).execute(new String[]{activity.groupName,
					activity.groupImage, jid, "create", activity.groupId, xmlSave, activity.groupStatus});
		}
	}

	/**
	 * Returns null for null input; otherwise each colon becomes a space, so "a:b" gives "a b".
	 */
	private static String recordField(String value) {
		return value == null ? null : value.replace(':', ' ');
	}
}

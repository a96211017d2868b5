/*
 * Handles the quick-action menu choice for the contact currently selected on the contacts screen,
 * using the name, number and image stored in the activity's userName, userNumber and userEmail
 * before the menu opened. Action 2 opens a chat, 3 places a call, 4 opens a profile or group info,
 * and 5 clears the contact's messages and reloads the screen. Action 1 does nothing, and any other
 * id shows a toast.
 */
package com.quaroro;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

class ContactActionItemClickListener implements
		QuickAction.OnActionItemClickListener {
	final ChatContacts contacts;

	ContactActionItemClickListener(ChatContacts contacts) {
		this.contacts = contacts;
	}

	@Override
	public void onItemClick(QuickAction source, int pos, int actionId) {
		ActionItem actionItem = source.getActionItem(pos);

		if (actionId == 2) {
			Intent intent = new Intent(contacts, Chat.class);
			intent.putExtra("name", contacts.userName);
			intent.putExtra("number", contacts.userNumber);
			intent.putExtra("image", contacts.userEmail);
			contacts.startActivity(intent);
		} else if (actionId == 3) {
			String s = "Calling " + contacts.userName + " "
					+ contacts.userNumber;
			Toast toast = Toast.makeText(contacts, s, Toast.LENGTH_LONG);
			toast.show();

			// CallService is started before the call intent is launched.
			final Intent callServiceIntent = new Intent(contacts, CallService.class);
			contacts.startService(callServiceIntent);

			// A plus sign is put in front to build an international tel: URI, so userNumber
			// 4412345 gives tel:+4412345. trim() runs after the plus is added and only strips
			// whitespace at the ends of the whole string.
			String c = "+" + contacts.userNumber;
			c = c.trim();
			String number = ("tel:" + c);

			Intent callIntent = new Intent(Intent.ACTION_CALL);

			callIntent.setData(Uri.parse(number));
			contacts.startActivity(callIntent);
			// The contacts screen is closed once the call has been launched.
			contacts.finish();
		} else if (actionId == 4) {
			// Numeric numbers are phone contacts
			if (contacts.userNumber.matches("\\d+")) {
				// Reached only when userNumber is all digits, so 4412345 matches but +4412345 does
				// not. The profile opens only if the appointments store already knows the number.
				AppointmentsHelper appointmentsHelper = new AppointmentsHelper(
						contacts.getApplicationContext());
				appointmentsHelper.open();
				Boolean exists = appointmentsHelper
						.contactExists(contacts.userNumber);
				Intent intentProfile;
				if (exists)
					contacts.startActivity(intentProfile = new Intent(
							contacts, ProfileOther.class).putExtra("number",
							contacts.userNumber));
				else {
					int timeout = Toast.LENGTH_LONG;
					String message;
					message = "This profile cannot be viewed. Add the contact to phonebook";
					Toast mytoast = Toast.makeText(
							contacts.getApplicationContext(), message, timeout);
					mytoast.show();
				}
			} else
			// Group numbers open the group info
			if (contacts.userNumber.contains("conference.chat.example")) {
				// For group addresses, the group status comes from userType and the group image
				// from userEmail, passed on under group-specific extra keys.
				Intent intentContactInfo = new Intent(contacts, GroupInfo.class);
				intentContactInfo.putExtra("from", "chat");
				intentContactInfo.putExtra("groupnumber", contacts.userNumber);
				intentContactInfo.putExtra("groupname", contacts.userName);
				intentContactInfo.putExtra("groupstatus", contacts.userType);
				intentContactInfo.putExtra("groupimage", contacts.userEmail);
				contacts.startActivity(intentContactInfo);
			} else {
				int timeout = Toast.LENGTH_LONG;
				String message = "This profile cannot be viewed";
				Toast mytoast = Toast.makeText(
						contacts.getApplicationContext(), message, timeout);
				mytoast.show();
			}
		} else if (actionId == 5) {
			// The messages are deleted between opening and closing the activity's database helper.
			contacts.dbHelper.open();
			contacts.dbHelper.deleteMessagesByContact(contacts.userNumber);
			contacts.dbHelper.close();

			// Restarts the screen with its own intent and no transition animation in either
			// direction, so the list is rebuilt without the deleted messages.
			Intent restartIntent = contacts.getIntent();
			restartIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			contacts.finish();
			contacts.overridePendingTransition(0, 0);
			contacts.startActivity(restartIntent);
		} else if (actionId != 1)
			Toast.makeText(contacts.getApplicationContext(),
					actionItem.getTitle() + " item selected on row "
							+ contacts.firstVisibleIndex, Toast.LENGTH_SHORT).show();
	}
}

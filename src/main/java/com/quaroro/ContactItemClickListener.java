/*
 * Item-click handler for the contacts list that reads the name, number and image from the clicked
 * row's text views, stores them in the contacts activity, and opens the multi-window chat screen
 * with them as extras.
 */
package com.quaroro;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
	final ChatContacts contacts;

	ContactItemClickListener(ChatContacts contacts) {
		this.contacts = contacts;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		TextView nameView = (TextView) v.findViewById(R.id.name);
		contacts.userName = nameView.getText().toString();
		TextView numberView = (TextView) v.findViewById(R.id.number);
		contacts.userNumber = numberView.getText().toString();
		TextView imageView = (TextView) v.findViewById(R.id.image);
		// The image view holds the image value, which is stored in userEmail.
		contacts.userEmail = imageView.getText().toString();

		Intent intent = new Intent(contacts, Chat_MultipleWindows.class);
		intent.putExtra("name", contacts.userName);
		intent.putExtra("number", contacts.userNumber);
		intent.putExtra("image", contacts.userEmail);
		contacts.startActivity(intent);
		// The contacts screen is finished rather than kept behind the chat.
		contacts.finish();
	}
}

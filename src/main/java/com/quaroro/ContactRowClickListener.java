/*
 * Click handler bound to one contact row that opens the multi-window chat with the name, number
 * and image captured when the listener was built, then closes the contacts activity. Unlike
 * ContactItemClickListener, it leaves the activity's user fields unchanged.
 */
package com.quaroro;

import android.content.Intent;
import android.view.View;

class ContactRowClickListener implements View.OnClickListener {
	final String number;
	final String image;
	final String name;
	final ChatContacts$TymeContactListViewAdapter adapter;

	ContactRowClickListener(ChatContacts$TymeContactListViewAdapter adapter, 
			String name, String number, String image) {
		this.adapter = adapter;
		this.name = name;
		this.number = number;
		this.image = image;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity,
				Chat_MultipleWindows.class);
		intent.putExtra("name", name);
		intent.putExtra("number", number);
		intent.putExtra("image", image);
		adapter.activity.startActivity(intent);
		adapter.activity.finish();
	}
}

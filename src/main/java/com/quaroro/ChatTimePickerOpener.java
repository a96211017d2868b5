package com.quaroro;

import android.app.TimePickerDialog;
import android.util.Log;
import android.view.View;

class ChatTimePickerOpener implements View.OnClickListener {

	final DiscussArrayAdapter adapter;

	ChatTimePickerOpener(DiscussArrayAdapter adapter) {
		this.adapter=adapter;
	}

	@Override
	public void onClick(View v) {

		Log.d("Clicked:"+"edtTime","-");
		
		ChatTimeSetListener listener = new ChatTimeSetListener(this);
		adapter.calendar();
		new TimePickerDialog(v.getContext(), listener, adapter.hourOfDay, adapter.minute, false).show();

	}
};

package com.quaroro;

import android.app.DatePickerDialog;
import android.util.Log;
import android.view.View;

/**
 * Logs the click and opens a date picker at today's date, whose listener is bound to this adapter.
 */
class ChatDatePickerOpener implements View.OnClickListener {

	final DiscussArrayAdapter adapter;

	ChatDatePickerOpener(DiscussArrayAdapter adapter) {
		this.adapter=adapter;
	}

	@Override
	public void onClick(View v) {

		Log.d("Clicked:"+"edtDate","-");

		ChatDateSetListener listener = new ChatDateSetListener(this);
		adapter.calendar();
		new DatePickerDialog(v.getContext(), listener, adapter.year, adapter.month, adapter.dayOfMonth).show();

	}
};

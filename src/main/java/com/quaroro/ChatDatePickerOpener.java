package com.quaroro;

import android.util.Log;
import android.view.View;

/**
 * Logs the click and creates a date-set listener bound to this adapter.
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

	}
};

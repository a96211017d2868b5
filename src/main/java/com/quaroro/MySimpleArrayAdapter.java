package com.quaroro;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The Settings screen's menu: one text row per entry.
 */
public class MySimpleArrayAdapter extends ArrayAdapter<String> {

	public MySimpleArrayAdapter(Context context, String[] values) {
		super(context, android.R.layout.simple_list_item_1, values);
	}
}

/*
 * Item click handler for the main activity's drawer list that passes the clicked position on to
 * the activity's selectItem method.
 */
package com.quaroro;

import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;

	DrawerItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

		activity.selectItem(position);
	}
}

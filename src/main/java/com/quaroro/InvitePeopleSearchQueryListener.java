package com.quaroro;

import com.actionbarsherlock.widget.SearchView.OnQueryTextListener;

class InvitePeopleSearchQueryListener implements OnQueryTextListener {

	final InvitePeople people;
	InvitePeopleSearchQueryListener(InvitePeople p) {
		people = p;
	}
	/**
	 * The list is filtered on every keystroke.
	 */
	@Override
	public boolean onQueryTextChange(String arg0) {
		people.adapter.filter(arg0);
		people.adapter.notifyDataSetChanged();
		// Returning true marks the event handled, so SearchView takes no default action.
		return true;
	}
	@Override
	public boolean onQueryTextSubmit(String arg0) {
		// Submitting applies the same filter as typing.
		people.adapter.filter(arg0);
		people.adapter.notifyDataSetChanged();
		return true;
	}
}

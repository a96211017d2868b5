/*
 * Search box listener that filters the contacts adapter on every text change and on submit, then
 * asks the list to redraw; returning true marks both events as handled.
 */
package com.quaroro;

import com.actionbarsherlock.widget.SearchView;

class ContactSearchQueryListener implements SearchView.OnQueryTextListener {
	final ChatContacts contacts;

	ContactSearchQueryListener(ChatContacts contacts) {
		this.contacts = contacts;
	}

	@Override
	public boolean onQueryTextChange(String query) {
		contacts.adapter.filter(query);
		contacts.adapter.notifyDataSetChanged();
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		contacts.adapter.filter(query);
		contacts.adapter.notifyDataSetChanged();
		return true;
	}
}

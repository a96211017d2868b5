package com.quaroro;

import com.actionbarsherlock.widget.SearchView;

class ContactSearchListener implements SearchView.OnQueryTextListener {
    final TymeContactListView view;

    ContactSearchListener(TymeContactListView view) {
        this.view = view;
    }

    /**
     * Filters on every keystroke as well as on submit. Returning true marks the event as handled.
     */
    public boolean onQueryTextChange(String newText) {
        view.adapter.filter(newText);
        view.adapter.notifyDataSetChanged();
        return true;
    }

    public boolean onQueryTextSubmit(String query) {
        view.adapter.filter(query);
        view.adapter.notifyDataSetChanged();
        return true;
    }
}

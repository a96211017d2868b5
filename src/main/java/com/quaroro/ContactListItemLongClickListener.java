package com.quaroro;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class ContactListItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final TymeContactListView view;

    ContactListItemLongClickListener(TymeContactListView view) {
        this.view = view;
    }

    /**
     * Opens the details card of the pressed row's contact, found by its number.
     */
    public boolean onItemLongClick(AdapterView<?> a, View v, int position, long id) {
        TextView clickedView = (TextView) v.findViewById(R.id.number);
        Intent intent = new Intent(view, ContactDetails.class);
        intent.putExtra("number", clickedView.getText().toString());
        view.startActivity(intent);
        return true;
    }
}

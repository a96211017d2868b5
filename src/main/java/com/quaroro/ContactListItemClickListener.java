package com.quaroro;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class ContactListItemClickListener implements AdapterView.OnItemClickListener {
    final TymeContactListView view;

    ContactListItemClickListener(TymeContactListView view) {
        this.view = view;
    }

    /**
     * Copies the row's text fields into the view before acting, so later quick actions refer to
     * this row.
     */
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        TextView nameView = (TextView) v.findViewById(R.id.name);
        view.name = nameView.getText().toString();
        TextView numberView = (TextView) v.findViewById(R.id.number);
        view.accountName = numberView.getText().toString();
        TextView imageView = (TextView) v.findViewById(R.id.image);
        view.image = imageView.getText().toString();
        // pendingCount holds the clicked adapter position.
        view.pendingCount = position;
        TextView statusView = (TextView) v.findViewById(R.id.status);
        view.selected = statusView.getText().toString();

        // The database is opened only around this single lookup.
        view.db.open();
        Boolean blocked = view.db.isContactBlocked(view.accountName);
        view.db.close();

		// A blocked contact only gets the unblock prompt. Otherwise the chat opens and this list
		// closes.
		if (blocked == true) {
            new AlertDialog.Builder(view).setMessage("Unblock user?").setPositiveButton("Yes", new ContactListUnblockConfirmListener(this, view.accountName)).setNegativeButton("No", new ContactListUnblockCancelListener(this)).create().show();
        } else {
            Intent intent = new Intent(view, Chat_MultipleWindows.class);
            intent.putExtra("name", view.name);
            intent.putExtra("number", view.accountName);
            intent.putExtra("image", view.image);
            view.startActivity(intent);
            view.finish();
        }
    }
}

package com.quaroro;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Acts on the contact last stored in the view's fields by the row click or the gesture listener.
 */
class ContactListActionItemClickListener implements QuickAction.OnActionItemClickListener {
    final TymeContactListView view;

    ContactListActionItemClickListener(TymeContactListView view) {
        this.view = view;
    }

    public void onItemClick(QuickAction quickAction, int pos, int actionId) {
        ActionItem actionItem = quickAction.getActionItem(pos);

        // Action 1 does nothing.
        if (actionId != 1) {
            if (actionId == 2) {
                // "name" carries name, "number" accountName and "image" image, the same mapping
                // the row click uses.
                Intent intent = new Intent(view, Chat_MultipleWindows.class);
                intent.putExtra("name", view.name);
                intent.putExtra("number", view.accountName);
                intent.putExtra("image", view.image);

                view.startActivity(intent);
            } else if (actionId == 3) {
                Toast.makeText(
                        view,
                        "Calling " + view.name + " "
                                + view.accountName, Toast.LENGTH_LONG).show();
                Intent i = new Intent(view, CallService.class);
                view.startService(i);

                // accountName is dialled with a "+" prepended. For example, "123" becomes
                // "tel:+123". trim only removes trailing whitespace here, because "+" leads.
                String dialableNumber = "+" + view.accountName;

                String s = "tel:" + dialableNumber.trim();
                // ACTION_CALL places the call without a confirmation screen and needs the
                // CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse(s));

                view.startActivity(intent);
                view.finish();
            } else if (actionId == 4) {
                // Accounts containing "conference.chat.example" open group info. All-digit
                // accounts are treated as people, and anything else only gets a toast.
                if (view.accountName.contains("conference.chat.example")) {
                    Intent intent = new Intent(view, GroupInfo.class);
                    intent.putExtra("from", "chat");
                    intent.putExtra("groupnumber", view.accountName);
                    intent.putExtra("groupname", view.name);
                    intent.putExtra("groupstatus", view.selected);
                    intent.putExtra("groupimage", view.image);
                    view.startActivity(intent);
                } else if (view.accountName.matches("\\d+")) {
                    AppointmentsHelper num_check = new AppointmentsHelper(view.getApplicationContext());
                    num_check.open();
                    Boolean exists = num_check.contactExists(view.accountName);

					// A profile opens only for numbers already stored as local contacts.
					if (exists == true) {
						view.startActivity(new Intent(view,
								ProfileOther.class).putExtra("number",
								view.accountName));
                    } else {
                        Toast.makeText(view.getApplicationContext(), "This profile cannot be viewed. Add the contact to phonebook", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(view.getApplicationContext(), "This profile cannot be viewed", Toast.LENGTH_LONG).show();
                }
            } else {
                // Any other action id echoes the item title with the row saved in pendingCount.
                Toast.makeText(view.getApplicationContext(),
                        actionItem.getTitle() + " item selected on row "
                                + view.pendingCount, Toast.LENGTH_SHORT).show();
            }
        }
    }
}

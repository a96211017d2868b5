package com.quaroro;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class MultiWindowMessageLongClickListener implements AdapterView.OnItemLongClickListener {
    final Chat_MultipleWindows activity;

    MultiWindowMessageLongClickListener(Chat_MultipleWindows activity)
    {
        this.activity = activity;
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The row's messageText view must carry a tag, or toString() throws NullPointerException.
        // The tag is the key Delete uses.
        TextView m = (TextView) view.findViewById(R.id.messageText);
        String messageText = m.getText().toString();
        String timeString = m.getTag().toString();

        // These labels are matched by text in MessageActionClickListener, so renaming one breaks
        // its action.
        final CharSequence[] items = { "Resend", "Copy", "Delete" };

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Pick your choice")
                .setItems(items, new MessageActionClickListener(this, items, messageText, timeString));
        builder.show();
        // Returning true consumes the long press.
        return true;
    }
}

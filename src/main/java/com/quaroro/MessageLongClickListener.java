package com.quaroro;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class MessageLongClickListener implements AdapterView.OnItemLongClickListener {
final Chat chat;

    MessageLongClickListener(Chat chat){
        this.chat=chat;
    }

    /**
     * The row needs a TextView R.id.messageText with a tag; the tag (the send time) is the row id
     * used by Delete.
     */
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        TextView txtView=(TextView) view.findViewById(R.id.messageText);
        final String selectedText = txtView.getText().toString();
        final String rowId=txtView.getTag().toString();
        // MessageActionDialogListener matches these labels by text, so both must stay in step.
        final CharSequence[] items = {"Resend","Copy","Delete"};

        AlertDialog.Builder builder = new AlertDialog.Builder(chat);
        builder.setTitle("Pick your choice").setItems(items, new MessageActionDialogListener(this,items, selectedText, rowId));
        builder.show();
        // Returns true so the long press is consumed and a normal click does not also fire.
        return true;
    }
}

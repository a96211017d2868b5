package com.quaroro;

import android.content.Intent;
import android.view.View;

class ChatContactAddListener implements View.OnClickListener {

	final DiscussArrayAdapter adapter;
    final String number;
    final String name;

    ChatContactAddListener(DiscussArrayAdapter adapter, String number, String name) {
        this.adapter=adapter;
        this.number=number;
        this.name=name;
    }

    @Override
    public void onClick(View v) {
    	Intent i = new Intent(v.getContext(), ContactAdd.class);
		// NEW_TASK is needed because the view's context may not be an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("number", number);
		i.putExtra("name", name);
		v.getContext().startActivity(i);
		
		// Set only after the start call, marking in Chat that another screen was opened from it.
		Chat.returningFromContacts=true;
    }
};

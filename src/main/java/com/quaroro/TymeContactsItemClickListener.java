package com.quaroro;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

 class TymeContactsItemClickListener implements AdapterView.OnItemClickListener {
		
		final TymeContacts contacts;

		 TymeContactsItemClickListener(TymeContacts tymecontacts) {
			super();
			contacts = tymecontacts;
		}
		 
		    @Override
		    public void onItemClick(AdapterView parent, View view,
		            int position, long id) {
		    	Intent intent = new Intent(contacts,Chat.class);

				intent.putExtra("name", contacts.names[position]);
				intent.putExtra("number", contacts.numbers[position]);
				intent.putExtra("image", contacts.images[position]);
				contacts.startActivity(intent);
				contacts.scheduleLoad();
			

		        }
		    

	}

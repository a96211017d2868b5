/*
 * Opens a chat when a row of the chats list is tapped. It reads the name, number and image text
 * from the row's TextViews and marks that number's messages read in the AppointmentsHelper store.
 * It then clears the screen's pending status-bar notification and starts Chat with the three
 * values as extras.
 */
package com.quaroro;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class ChatListItemClickListener implements AdapterView.OnItemClickListener {
		
		ChatContacts chats;

		 ChatListItemClickListener(ChatContacts variouschats) {
			super();
			chats = variouschats;
		}
		 
		    @Override
		    public void onItemClick(AdapterView parent, View view,
		            int position, long id) {

		    	TextView nameView = (TextView) view.findViewById(R.id.left);
		    
		    	String name = nameView.getText().toString();
		    	
		    	TextView numberView = (TextView) view.findViewById(R.id.right);
		    
		    	String number = numberView.getText().toString();
		    	
		    	// The right2 view holds the image reference as text, which is passed on as the
		    	// image extra.
		    	TextView imageView = (TextView) view.findViewById(R.id.right2);
		    
		    	String image = imageView.getText().toString();
		    	
		    	// A fresh helper is opened and closed around this single update, so no database
		    	// handle outlives the click.
		    	AppointmentsHelper appointmentsHelper = new AppointmentsHelper(chats.getApplicationContext());
		    	appointmentsHelper.open();
		    
		    	appointmentsHelper.markMessageRead(number);
		    	
		    	appointmentsHelper.close();
		    	// cancel any notifications on the bar
		    	if(chats.notificationId != 0 )
						try { 

							
						 // cancel the existing notification on status bar by id tag
						 ChatContacts.CancelNotification(chats, chats.notificationId);
						 // Resetting the id to 0 makes a later tap skip the cancel. Any exception
						 // from the cancel is swallowed, and the chat still opens.
						 chats.notificationId = 0;
						
					} catch (Exception e) { 
				
						
					 } 
		    	
				Intent intent = new Intent(chats.getApplicationContext(),Chat.class);
				
				intent.putExtra("name", name);
				intent.putExtra("number", number);
				intent.putExtra("image", image);
				
				chats.startActivity(intent);
			

		        }
		    

	}

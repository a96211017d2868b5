/*
 * Turns touches on the TymeContacts list into swipe actions. onTouch feeds each event to a
 * GestureDetector that calls back into this listener. onFling finds the row under the start of the
 * fling and copies its name, number and image into the screen's selected fields. It then opens
 * Chat for a leftward swipe or calls the number for a rightward one. selectedIndex is set to 1
 * when a swipe acts, and ContactsResetTask sets it back to 0.
 */
package com.quaroro;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

class ContactGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener{

		GestureDetector detector ;
		Context context;
		final TymeContacts contacts;

		public ContactGestureListener(TymeContacts tymecontacts) {
			super();
			contacts = tymecontacts;
			 
		}

	
		public ContactGestureListener(TymeContacts tymecontacts, Context context) {
			this(tymecontacts, context, null);
			
		}

		public ContactGestureListener(TymeContacts tymecontacts, Context context,
			GestureDetector detector) {
			super();
			contacts = tymecontacts;
			// When no detector is passed in, one is built on this listener so that its onFling
			// receives the events.
			if (null == detector) {
				detector = new GestureDetector(context, this);
			}
			this.context = context;
			this.detector = detector;
		}
		
		/**
		 * listItem indexes the screen's parallel names, numbers and images arrays.
		 */
		public void mytouch (int listItem){
					// initialize labels to selected values
			contacts.selectedName = contacts.names[listItem];
			contacts.selectedNumber = contacts.numbers[listItem];
			contacts.selectedImage = contacts.images[listItem];
			Log.d("name", contacts.selectedName +" "+ contacts.selectedImage + " " + listItem);
			
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			
			contacts.selectedIndex = 0;
		

			// The row comes from the fling's start point. Outside any row, pointToPosition gives
			// -1, the array read throws, and the catch in onTouch turns that into false.
			mytouch(contacts.listView.
						pointToPosition(Math.round(e1.getX()), Math.round(e1
								.getY())));
				// A move of more than 250 px vertically counts as a scroll. It is rejected if it
				// also moves more than 250 px sideways or is slower than 170 px/s vertically;
				// otherwise it goes to the default handler.
				if (Math.abs((e1.getY()) - (e2.getY())) > 250) {
					if (Math.abs((e1.getX()) - (e2.getX())) > 250 || Math.abs(velocityY) < 170)
						return false;
				} else {
					if (Math.abs(velocityX) < 170)
						return false;
					// Mostly horizontal flings need at least 170 px/s. A start at x 400 and an end
					// at x 250 gives 150, which is over 100, so it counts as a leftward swipe and
					// opens Chat.
					if (((e1.getX()) - (e2.getX())) > 100) {
						
						
						contacts.selectedIndex = 1;
						Log.d("wasswiped",contacts.selectedIndex + "");
	
						Intent intent = new Intent(contacts.getApplicationContext(),Chat.class);
						
						intent.putExtra("name", contacts.selectedName);
						intent.putExtra("number", contacts.selectedNumber);
						intent.putExtra("image", contacts.selectedImage);
						
						contacts.startActivity(intent);
						contacts.scheduleLoad();
					}
					else if (((e2.getX()) - (e1.getX())) > 100 ) {
					
						// A rightward move of more than 100 px places a call to the selected
						// number and closes the contacts screen.
						contacts.selectedIndex = 1;
						Log.d("wasswiped",contacts.selectedIndex + "");
						
						Toast.makeText(contacts, "Calling " + contacts.selectedName +  " " + contacts.selectedNumber, Toast.LENGTH_LONG).show();
						
						contacts.startService(new Intent(contacts, CallService.class));
						
						String url = "tel:"+ ("+" +contacts.selectedNumber).trim();
						Intent callIntent = new Intent(Intent.ACTION_CALL);
						callIntent.setData(Uri.parse(url));
						
						contacts.startActivity(callIntent);
						contacts.scheduleLoad();
						contacts.finish();
					
					}

				}
				return super.onFling(e1, e2, velocityX, velocityY);

		
		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			
			boolean result = false;
			try {
				
				result = detector.onTouchEvent(event);
				
				
			} catch (Exception e) {
				
			}
			return result;
		}


	}

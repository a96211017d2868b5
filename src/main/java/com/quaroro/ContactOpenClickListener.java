/*
 * Click handler built for each contact row that holds the row's name, number and image. A click
 * opens Chat_MultipleWindows with those three extras and finishes the adapter's activity, which
 * removes that screen from the back stack.
 */
package com.quaroro;

import android.content.Intent;
import android.view.View;

class ContactOpenClickListener implements View.OnClickListener {
		
		String name;
		String number;
		String image;
		final TymeContactListView$TymeContactListViewAdapter adapter;

		public void onClick(View v)
		{  

		Intent intent = new Intent(adapter.activity,Chat_MultipleWindows.class);

				
		intent.putExtra("name", name);
		intent.putExtra("number", number);
		intent.putExtra("image", image);
		
		adapter.activity.startActivity(intent);
		adapter.activity.finish();

		}

		ContactOpenClickListener(
				TymeContactListView$TymeContactListViewAdapter tymecontactlistviewadapter,
				String contactName, String contactNumber, String contactImage) {
			super();
			adapter = tymecontactlistviewadapter;
			name = contactName;
			number = contactNumber;
			image = contactImage;
		}
		

	}

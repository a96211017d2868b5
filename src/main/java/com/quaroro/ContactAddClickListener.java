package com.quaroro;

import android.app.AlertDialog;
import android.view.View;

/**
 * Saves the activity's current name and number unless the number is already in the phonebook.
 */
class ContactAddClickListener implements View.OnClickListener{

	final ContactAdd activity;
	
	ContactAddClickListener(ContactAdd activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		
		// Checked again on every click, so a number saved by a previous click is caught.
		final boolean contactExists=activity.contactExists(activity.number);
	    
		if(contactExists){

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);

			builder.setTitle("Info")
			.setMessage("Number already exists in your phonebook!")
			.setPositiveButton("Ok", new ContactExistsDialogListener(this))
			.create()
			.show();

		}else{
			activity.savecontacts(activity.name,activity.number);
		}
	}
}

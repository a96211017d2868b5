/*
 * Shows one contact's name, number, status and stored picture, looked up by the "number" intent
 * extra in the local AppointmentsHelper database. onCreate reads the drawable id saved under
 * "COLOR" in the "myColors" preferences and styles the action bar with it. It then fills the views
 * from the matching contact rows, decoding the picture from the Base64 text stored in the row.
 * Tapping the photo or the home button closes the screen.
 */
package com.quaroro;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

public class ContactDetails extends SherlockActivity {
	/**
	 * Filled in by onCreate; with several matching rows, later rows overwrite the name and status
	 * text.
	 */
	TextView nameView,numberView,statusView;
	ImageView photoView;
	String number;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.contactdetails);
		setTitle("Contact Details");
		photoView=(ImageView)findViewById(R.id.contacdetail_image);
		nameView=(TextView)findViewById(R.id.stat_detail_name);
		numberView=(TextView)findViewById(R.id.stat_detail_number);
		
	
		statusView=(TextView)findViewById(R.id.textStatusB);
		
		// This value is shown as-is and passed unchanged to getContactRow as the lookup key.
		number=getIntent().getStringExtra("number");
		numberView.setText(number);
		// The name opens the contact's profile picture.
		nameView.setOnClickListener(new ContactDetailsOpenListener(this));
		
	      photoView.setOnClickListener(new OnClickListener() {

	            public void onClick(View view) {
	                // Tapping the picture closes this screen.
	                finish();
	            	
	            }
	        });
		
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		SharedPreferences prefs = getSharedPreferences("myColors", 0);
        int colorId = prefs.getInt("COLOR", 0);
        // A stored 0 means no colour was chosen, so the default action bar look is kept.
        if(colorId != 0)
        {
        	try {
				// Looks up the platform action bar title view by name; when the platform has none,
				// id is 0 and the layout's R.id.title is used instead. Any failure here, such as a
				// null view, is ignored so styling cannot stop the screen from opening.
				int id = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
			     TextView abTitle = (TextView) findViewById(id == 0 ? R.id.title : id);
			     abTitle.setTextColor(Color.WHITE);
			     abTitle.setTypeface(Typeface.SERIF, Typeface.BOLD);
				} 
        	catch (Exception e) 
				{
				}	
        	try
        	{
        	// colorId is used as a drawable resource id; if it no longer resolves, it is reset to 0 so
        	// later screens skip styling.
        	this.getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(colorId).mutate());  
        	}
        	catch(Exception e)
        	{
        		Editor editr = prefs.edit();
        		editr.putInt("COLOR", 0);
        		editr.commit();
        	}
        }
        AppointmentsHelper db = new AppointmentsHelper(this);
		String profileimage = "";
        db.open();
        Cursor getcontact;
        getcontact = db.getContactRow(number);
        // Each row overwrites the picture, name and status, so with several matches the last row
        // wins; column 3 holds the Base64 picture, 1 the name and 4 the status.
        if (getcontact.getCount() > 0) {
        	if (getcontact.moveToFirst()) {
                    do {
                  	profileimage = getcontact.getString(3);
                  
                  	nameView.setText(getcontact.getString(1));
                  	statusView.setText(getcontact.getString(4));

                    } while (getcontact.moveToNext());
            }
        }
    	// An empty picture column leaves the layout's default image in place.
    	if(!profileimage.equals(""))
    	{
    		byte[] decodedByte = Base64Utility.decode(profileimage, 0);
			
			// decodeByteArray returns null if the bytes are not an image, and the drawable then
			// has no bitmap to draw.
			Bitmap bitmap = BitmapFactory.decodeByteArray(decodedByte,0,decodedByte.length);
			Resources res = getResources();
			BitmapDrawable drawable = new BitmapDrawable(res, bitmap);
			photoView.setImageDrawable(drawable);
    	}
	
	}
	
	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {			

		return super.onCreateOptionsMenu(menu);
	}
	@Override
	  public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
	    switch (item.getItemId()) {
	    	              	                    
	        // The up arrow finishes the activity; the method still returns false for every item,
	        // this one included.
	        case android.R.id.home:
	        	this.finish();
	               break;
	    }
	    return false;
	  }
}

/*
 * Start screen whose two buttons are wired in onCreate to click listeners that receive the
 * activity. showAndroidVersionNote builds an alert naming the device's Android release, and its Ok
 * button is handled by AndroidVersionNoteOkListener.
 */
package com.quaroro;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Button;

public class HFBMain extends Activity {
	Button locationButton;
	Button infoButton;

	final void showAndroidVersionNote()
	{
		String sdk_string = Build.VERSION.RELEASE;
		
		Log.d("sdk_string", sdk_string+"");
		
		// Only the first three characters are matched. "2.3.6" becomes "2.3" and maps to
		// Gingerbread; "4.0.4" becomes "4.0", has no name here, and is shown as "4.0".
		sdk_string = sdk_string.substring(0, Math.min(sdk_string.length(), 3));
		
		Log.d("sdk_int2", sdk_string+"");
		
		String os = "";

		if(sdk_string.equals("1.0"))
			os = "BASE";
		else if(sdk_string.equals("1.5"))
			os = "Cupcake";
		else if(sdk_string.equals("1.6"))
			os = "Donut";
		else if(sdk_string.equals("2.0"))
			os = "Eclair";
		else if(sdk_string.equals("2.2"))
			os = "Froyo";
		else if(sdk_string.equals("2.3"))
			os = "Gingerbread";

		Log.d("sdk_os", os+"");

		if(os.equals(""))
			os = sdk_string;
		
		String newMessage = "Note: Your android version is "+os+".\nMapping of the ATM Locations is recommended and only available on higher versions";
		
		showAlert("ATM Locations", newMessage);
	}
	
	private void showAlert(String title, String message){
        //show alert
        AlertDialog.Builder myMessage=new AlertDialog.Builder(this).
        		setTitle(title).
        		setMessage(message).
                setPositiveButton("Ok", new AndroidVersionNoteOkListener(this));
        
        myMessage.create().show();
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		//Remove title bar
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    		
		this.setContentView(R.layout.mainfbi);

		locationButton = (Button) findViewById(R.id.open);
		infoButton = (Button) findViewById(R.id.opentwo); 
		
		// The opentwo button, held in infoButton, gets OpenAtmLocationsClickListener; the open
		// button, held in locationButton, gets OpenElmaClickListener.
		infoButton.setOnClickListener(new OpenAtmLocationsClickListener(this));
		
		locationButton.setOnClickListener(new OpenElmaClickListener(this));
	}
}

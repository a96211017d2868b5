/*
 * Asks the user for a phone number and its country calling code before registration. onCreate
 * guesses the calling code from the network country through libphonenumber, fills a country
 * spinner, applies any saved action bar colour and wires the verify button to
 * PhoneNumberSubmitListener. Choosing a spinner entry puts the code at the same index of a second
 * string array into the code field and records the country in a static field. Static fields hold
 * values across screens, and a set finishRequested makes this screen close when it next resumes.
 */
package com.quaroro;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.UUID;

@SuppressLint("NewApi")
public class Registration_1 extends SherlockActivity implements AdapterView.OnItemSelectedListener,TaskCallback{
// Register Intent
	ArrayAdapter countrylist;
	
	public static String selectedCountry;
	EditText countrycodefield;
    
    EditText phonefield;

    ProgressDialog progressDialog;
    
    Spinner countryspinner; // country spinner
    
    String nameholder;
    String pendingCode, pendingName, defaultCode;

    Button verify;

    public static String imei;
    public static String cachedName = "";
    public static String cachedPhone = "";
    public static String cachedEmail = "";

AllMethods methods = new AllMethods(this);
  String oldName;

    /**
     * Generated once when the class loads, so it stays the same for the life of the process.
     */
    public static String deviceUuid = UUID.randomUUID().toString();
    public static String extraData = "";
    //To finish activity if required
    public static boolean finishRequested = false;

    @Override
    public void done() {
        finish();
    }

  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verifynumber_activity);
		setTitle("Verify your phone number");
		 getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		 getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		 TelephonyManager telephonyManager =(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
	        imei= Elma.allMethods.getIMEI();
	        extraData = getIntent().getStringExtra("extrastuff");
	        String isoCode = telephonyManager.getNetworkCountryIso().toUpperCase();
	        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
	        // A network ISO of "MW" gives 265, so the field shows "265"; an empty or unknown
	        // region gives 0.
	        int countryCode = phoneUtil.getCountryCodeForRegion(isoCode);
	        final String _countryCode = String.format("%d", countryCode);
		countryspinner = (Spinner)findViewById(R.id.spinner_other_medium_Countrywise);
        countryspinner.setOnItemSelectedListener(this);
        
        phonefield = (EditText)findViewById(R.id.editText_Enternumber);
        countrycodefield = (EditText)findViewById(R.id.editText_countryCode); 
        
        verify = (Button)findViewById(R.id.verify);
        verify.setTextColor(getResources().getColor(R.color.WHITE));
        verify.setTypeface(null,Typeface.BOLD);
        
        SharedPreferences colorPrefs = getSharedPreferences("myColors", 0);
        // COLOR holds a drawable resource id, with 0 meaning none. If applying it fails, the
        // stored value is reset to 0 so later launches skip the styling, and the button below then
        // gets resource 0, which clears its background.
        int color = colorPrefs.getInt("COLOR", 0);
        if(color != 0)
        {try{
        	// Looks for the platform action bar title first and falls back to the
        	// ActionBarSherlock id where the platform one is missing.
        	int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        	if (titleId == 0) {
        	    titleId = R.id.action_bar_title;
        	}
        	TextView abTitle = (TextView)findViewById(titleId);
        	
        		abTitle.setTextColor(Color.WHITE);
        		abTitle.setTypeface(Typeface.SERIF, Typeface.BOLD);}
        	catch(Exception e){}    	
        	try{getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(color).mutate());}
        	catch(Exception e)
        	{color = 0;
        	SharedPreferences.Editor editor = colorPrefs.edit();
    		editor.putInt("COLOR", 0);
    		editor.commit();}

        }
        verify.setBackgroundResource(color); 
        countrycodefield.setText(_countryCode);

        
        countrylist =
    	        ArrayAdapter.createFromResource(this, R.array.countryStrings, android.R.layout.simple_list_item_single_choice);
        ArrayAdapter<CharSequence> adapter =
    	        ArrayAdapter.createFromResource(this, R.array.country_arrays, android.R.layout.simple_list_item_single_choice);
    	adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
    	countryspinner.setAdapter(adapter);
    	
    	try{
    		// Moves the spinner to the country whose countryStrings entry equals the guessed code;
    		// any exception is ignored and the default selection stays.
    		selectedPosition  = countrylist.getPosition(_countryCode);
    		countryspinner.setSelection(selectedPosition);
    	}
    	catch(Exception e){}
    	
     verify.setOnClickListener(new PhoneNumberSubmitListener(this));
    	
	}
	
	 int selectedPosition = 0;
	 String verifycode = null;
	 @Override
		public boolean onCreateOptionsMenu(Menu menu) {
			 getSupportMenuInflater();
		return  super.onCreateOptionsMenu(menu);
		}
			 @Override
			 public boolean onOptionsItemSelected(MenuItem item) {
			 switch(item.getItemId()){
			 
			 case android.R.id.home:
				    // app icon in action bar clicked; go home
				 this.finish();
				    break;	 
			 
			 default:
			 break;
			 } 
			 // Returns false even after handling Home, where the screen simply finishes.
			 return false;
			 }
		
		

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
	((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);		
		
		// The same position indexes both country_arrays and countryStrings, so the two must list
		// countries in the same order. This also runs after the selection made in onCreate and
		// replaces the guessed code with the array entry.
		countrycodefield.setText((CharSequence) countrylist.getItem(pos));
		selectedCountry = countryspinner.getSelectedItem().toString();
		
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

		
	}

	
	 @Override
	 protected void onResume() {
	    super.onResume();
	    // The flag is cleared before finishing so that a later instance of this screen isn't
	    // closed by the same request.
	    if(finishRequested)
	    {
	        finishRequested = false;
	        finish();
	    }
	}

	 @Override
	    protected void onStop() {
	        super.onStop();
	        // Dismissed on stop so the dialog doesn't outlive the visible activity; setting it to
	        // null prevents a second dismiss.
	        if(progressDialog !=null)
	        {
	            progressDialog.dismiss();
	            progressDialog = null;
	        }
	    }

public void reg2(View view) {
	// Registration_2 reads the number, country and code entered here (set by Verify).
	startActivity(new Intent(this,Registration_2.class).putExtra("phonenumber", cachedEmail)
			.putExtra("country", selectedCountry).putExtra("countrycode", cachedName));
	
}

}

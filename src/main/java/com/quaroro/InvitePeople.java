/*
 * Lists phone contacts who are not yet app users so they can be picked for an SMS invite. onCreate
 * sets the action bar from a saved drawable id and works out a dialling country code. It
 * normalises each phone contact's number with that code and drops any that match a stored app-user
 * number. The rest go to the adapter, each with a false entry at the same index in checkedStates.
 * The adapter, search listener and send-button listener all receive this activity and share
 * checkedStates and selectedTags through it.
 */
package com.quaroro;

import android.app.SearchManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Vector;

public class InvitePeople extends SherlockActivity 
{
	InvitePeople$TymeContactListViewAdapter adapter;
	
	ListView contactList;

	/**
	 * Collects the hash-tag ids of ticked contacts; the adapter adds each id at most once.
	 */
	Vector selectedTags;
    
    Button inviteButton;

    /**
     * Indexed like the adapter's full list, not the filtered one, so each position holds the tick
     * for one contact.
     */
    Vector checkedStates = new Vector();
	
	String shareText = "";
	String countryCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
	
        super.onCreate(savedInstanceState);
        
		shareText = "Download the new "+ getResources().getString(R.string.app_name)+" for Android https://play.google.com/store/apps/details?id="+this.getPackageName();
	       	
        setContentView(R.layout.invite);

		inviteButton = (Button) findViewById(R.id.sendinvite);

        contactList = (ListView) findViewById(R.id.contactlist);

        setTitle("Invite Friends");
 
	    selectedTags = new Vector();
	      
       	SharedPreferences pref = 
		getSharedPreferences("myColors", Context.MODE_PRIVATE);
       
       	// COLOR holds a drawable resource id, with 0 meaning none; if applying it throws, it is
       	// reset to 0 so later launches skip it.
       	int backColor = pref.getInt("COLOR", 0);
   		
   		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

	       if(backColor!=0)
	       {
		       try 
		       {
		    	  
				// Uses the platform's action bar title view, or the app's own id when the platform
				// has none; any failure just leaves the title unstyled.
				int id = Resources.getSystem().
				getIdentifier("action_bar_title", "id", "android");
				
			    /* Check if id is 0 and substitute another identifier */
			    if (id == 0) 
			    {
			    	id = R.id.action_bar_title;
			    }		    

			    TextView ab=(TextView)findViewById(id);
			    
		    	ab.setTextColor(Color.WHITE);  

		    	ab.setTypeface(Typeface.SERIF, Typeface.BOLD);
		    	
		       }  catch (Exception e) { }

		       try 
		    	{
		        	getSupportActionBar().setBackgroundDrawable
		        (getResources().getDrawable(backColor).mutate());
		    	}
		    	catch(Exception e)
		    	{
		    		SharedPreferences.Editor editor = pref.edit();
		    		  
		    		editor.putInt("COLOR", 0);
		    	      		 
		    		editor.commit();
		    	}
    	      
	       }

  	  // The code comes from the network's ISO region: "gb" becomes "GB" and then 44. An unknown
  	  // region gives 0, and the stored code from Elma.allMethods is used instead.
  	  String iso = ( (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE) ).getNetworkCountryIso();
  	  
	  String ccDefault = "";
	  
  	  iso = iso.toUpperCase();
  	  
  	  int cc = PhoneNumberUtil.getInstance().getCountryCodeForRegion(iso);
  	  
  	  ccDefault = String.format("%d", cc);
  	  
  	  if(ccDefault.equals("0"))
  		  ccDefault = Elma.allMethods.getCountryCode();
  	  
  	  if(!ccDefault.equals(""))
  		  countryCode = ccDefault;
  	  
	    inviteButton.setOnClickListener(new SendInviteSmsClickListener(this));
        
        ArrayList data = new ArrayList();

          AppointmentsHelper db;
	        
			db = new AppointmentsHelper(this);
			
			db.open();
			
			Vector tymeNumbers = new Vector();
			
			Cursor contactRecord = db.getTymeUserOneContacts();
			
			if(contactRecord.getCount() > 0) {

				if(contactRecord.moveToFirst())
				{
					do 
					{
						String tymeNum = contactRecord.getString(0);
						tymeNumbers.add(tymeNum);
					}while(contactRecord.moveToNext());
	  			}
			}
			
			contactRecord.close();
			
			Cursor record = db.getPhoneContacts();

			if(record.getCount() > 0) 
			{
				if(record.moveToFirst())
				{
					do {
						String number = record.getString(2);
						
						try{
							String code = "";
							
							// Numbers are put in country-code form before comparison, e.g. with
							// code 44: "+447700" drops the plus to "447700", "07700" becomes
							// "447700" and "7700" becomes "447700". An empty number makes charAt
							// throw, so code stays "" and the country code is simply prefixed.
							if(!countryCode.equals("")){
								
								try{ code = String.valueOf(number.charAt(0)); } catch(Exception e) {}
								
								if(code.equals("+")) {
									number = number.substring(1);
								}
								else if(code.equals("0")){
									number = number.substring(1);
									number = countryCode+number;
								}
								else {
									number = countryCode+number;
								}
							}
						} catch(Exception e) {}
						
						// Non-digits are stripped only for this check; the list shows the
						// unchanged number from column 2.
						boolean tymeUser = 
							tymeNumbers.contains(number.replaceAll("[^\\d]", ""));
						
						if(!tymeUser)
						{

							data.add(new SubscribeListItemData("", 
							record.getString(1), 
							record.getString(2), 
							"", 
							"", 
							record.getString(2)
							));

							// One false per listed contact keeps checkedStates aligned with the
							// adapter's data.
							checkedStates.add(false);
						}
					}while (record.moveToNext());
				}
			}
			
			record.close();
				
			db.close();

        adapter = new InvitePeople$TymeContactListViewAdapter(this,this, data);

        contactList.setAdapter(adapter);

    }	
 
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    
    	SearchManager searchManager = (SearchManager) 
				getSystemService(Context.SEARCH_SERVICE);
    	
    	SearchView searchView = new SearchView
				(getSupportActionBar().getThemedContext());

		if (searchView != null) 
		{
			
			searchView.setSearchableInfo
					(searchManager.getSearchableInfo(getComponentName()));
			
			searchView.setIconifiedByDefault(false);
		}

		// Query text changes go to InvitePeopleSearchQueryListener, which receives this activity.
		searchView.setOnQueryTextListener(
				new InvitePeopleSearchQueryListener(this));
		
		menu.add("Search").setIcon(R.drawable.ic_action_search)
		.setActionView(searchView)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | 
		MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
	
		getSupportMenuInflater();
		
		return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

    
        switch (item.getItemId()) 
        {
	    	 
	    	 // The action bar's up arrow just closes this screen.
	    	 case android.R.id.home:

	    		 finish();
	    		 	         
	             break;
       
        }

        return false;
    }

}

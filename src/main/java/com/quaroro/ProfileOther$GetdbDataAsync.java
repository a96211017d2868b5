/*
 * Loads another user's profile summary from the local database in the background and writes the
 * results straight onto the shared ProfileOther fields. It records whether the viewer has voted
 * thumbs up or down on the profile and counts the profile's thumb-up and thumb-down rows. It also
 * copies the picture, display name and status from the profile's contact row. onPostExecute does
 * nothing, so this task refreshes no view itself.
 */
package com.quaroro;

import android.database.Cursor;
import android.os.AsyncTask;

public class ProfileOther$GetdbDataAsync extends AsyncTask<String, String, String> 
{
	final ProfileOther profile;
	
	public ProfileOther$GetdbDataAsync(ProfileOther profileOther)
	{
		profile = profileOther;
	}
	
	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
	}
	
	
	
    @Override
    protected String doInBackground(String... args) {
    	
    	        
    	        profile.dbHelper.open();
    			
    			profile.isThumbDown = profile.dbHelper.hasThumbsDown(profile.myNumber, profile.profileNumber);
    	        profile.isThumbUp = profile.dbHelper.hasThumbsUp(profile.myNumber, profile.profileNumber);
    	        	
    	        // Each count is simply the row count of a comment query filtered by the thumb
    	        // type, so every vote row adds one.
    	        Cursor thumbupCursor = profile.dbHelper.getProfileComments("pthumbup", profile.profileNumber);
    	        Cursor thumbdownCursor = profile.dbHelper.getProfileComments("pthumbdown", profile.profileNumber);
    	        
    	        profile.likesCount = thumbupCursor.getCount();
    	        profile.dislikesCount = thumbdownCursor.getCount();
    	        
    	        // Both cursors are closed before the contact query opens a new one, and the helper
    	        // is closed only at the end.
    	        thumbdownCursor.close();
    	        thumbupCursor.close();
    	        
    	        Cursor cursor = profile.dbHelper.getContactRow(profile.profileNumber);
   
    			// With no contact row, the picture, name and status keep their earlier values;
    			// with several rows, the last row wins.
    			if(cursor.getCount() > 0)
    			{
    			if (cursor.moveToFirst()) 
    			{
    				do
    				{
    				profile.profilePicture = cursor.getString(3);
    				profile.displayName = cursor.getString(1);
    				profile.status = cursor.getString(4);
    				
    				}
    			while(cursor.moveToNext());
    			}
    			}
    			
    			cursor.close();
    			
    			profile.dbHelper.close();
    	        
    			return "";
    	    }
    		
    @Override
    protected void onPostExecute(String result) 
    {
    }
    
}

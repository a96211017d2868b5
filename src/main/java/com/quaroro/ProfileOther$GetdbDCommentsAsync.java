/*
 * Rebuilds the profile's comment list off the UI thread and then hands it to the list view.
 * doInBackground reads the pending comments for profile.profileNumber, looks up each commenter's
 * number in the contacts table for a display name and image, and keeps only comments longer than
 * one character. It stores the entries and a new list adapter in the shared ProfileOther fields.
 * onPostExecute then attaches that adapter on the UI thread, redraws the list and hides the
 * progress bar.
 */
package com.quaroro;

import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

public class ProfileOther$GetdbDCommentsAsync extends AsyncTask<String, String, String> 
{
	final ProfileOther profile;
	
	public ProfileOther$GetdbDCommentsAsync(ProfileOther profileOther)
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
    	
    	
    	 profile.commentsListView=(ListView)profile.findViewById(R.id.CommentListView01);
    	 profile.comments = new ArrayList();
    	 // The list is rebuilt from scratch on every run, so earlier entries never carry over into
    	 // the new adapter.
    	 profile.comments.clear();
 		
    	 profile.dbHelper.open();
         
         Cursor cursor = profile.dbHelper.getPendingComments(profile.profileNumber);
         
         profile.commentsCount = 0;
         
         // An empty cursor skips the loop entirely, leaving comments empty and commentsCount at
         // zero.
         if(cursor.getCount() > 0)
         {
         	if (cursor.moveToFirst()) 
         	{
         		String username = null;
         		String usernumber;
         		String userimage = null;
         		
             do
             {
             		// Column 1 of a pending comment holds the commenter's number, used both as the
             		// contact lookup key and as the number shown in the row.
             		usernumber = cursor.getString(1);
           
             		Cursor contactCursor = profile.dbHelper.getContactRaw(usernumber);
             		
             		
             		if (contactCursor.getCount() > 0)
             		{
             			if (contactCursor.moveToFirst()) 
             			{
                 			// When several contact rows match the number, the loop keeps the name
                 			// and image from the last one.
                 			do
                 			{
             					String p = contactCursor.getString(1);
             	            	username = p;
                     			userimage = contactCursor.getString(3);
                 			}
         				while(contactCursor.moveToNext());
                 			}
                 		}
             		else
             		{
             		
             	            	// Without a contact row, the raw number becomes the name and the
             	            	// image is an empty string, which the adapter treats as no image.
             	            	username = cursor.getString(1);
             	            	userimage = "";
             		}
             		
             		contactCursor.close();
             		
         			String usercomment = cursor.getString(5);
         			String userdate = cursor.getString(8);
         			
         			// Comments of zero or one character are dropped, so a one-letter comment is
         			// neither listed nor counted in commentsCount.
         			if(usercomment.length() > 1)
         			{
         			CommentsAdapter uC = new CommentsAdapter(userimage, username, usernumber, userdate, usercomment);
         			profile.comments.add(uC);
         			profile.commentsCount++;
         			}
             }
          while(cursor.moveToNext());
         	}
         
         }
         
         cursor.close();
         profile.dbHelper.close();
         // The adapter is only built here; attaching it to the view is left to onPostExecute,
         // which runs on the UI thread.
         profile.listAdapter = new ProfileOther$TymeContactListViewAdapter(profile, profile, profile.comments);

    	return "";
    	
    }
    
    
    
    @Override
    protected void onPostExecute(String result) 
    { 
    	
    	 // Depends on doInBackground having already set both commentsListView and listAdapter.
    	 profile.commentsListView.setAdapter(profile.listAdapter);
    	 profile.commentsListView.invalidate();
    	 profile.progressBar.setVisibility(View.INVISIBLE);
    }


}

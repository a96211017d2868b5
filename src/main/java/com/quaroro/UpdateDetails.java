/*
 * Applies a "%UPDATEPROFILE%" message to local contact data on a background thread. After the
 * prefix is stripped, the rest is read as alternating key:value pairs; "STATUS:Busy:NUMBER:123"
 * gives keys STATUS and NUMBER with values Busy and 123. A non-empty STATUS updates the contact's
 * status and sends "newnoti". Image names under IMAGE and COVERPHOTO are joined to the profile URL
 * and passed to UpdateImage and UpdateCoverImage, which download them in their own tasks. Messages
 * without the prefix change nothing.
 */
package com.quaroro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

@SuppressLint("NewApi")
public class UpdateDetails extends AsyncTask {

	private Context context;
	AllMethods methods ;
	String profileUrl="";
	public static String currentMessage;
	
	public UpdateDetails(Context context) {
		this.context = context;
		methods=new AllMethods(context);
		// The profile base URL is read once, when the task is built.
		profileUrl=methods.getProfileUrl();

	}

	protected String updateDetails(String... params) 
	{
		currentMessage= params[0];
		if (currentMessage.startsWith("%UPDATEPROFILE%"))
		{
			currentMessage=currentMessage.replace("%UPDATEPROFILE%", "");
			String result = currentMessage;
			// At most 10 pairs fit. An 11th pair, or a key with no colon, throws inside the loop;
			// the catch ends parsing and keeps the pairs read so far.
			String[] keys = new String[10];
			String[] values = new String[10];
			int i = 0;

			try {
				while (result.length() > 0) {
					int colonIndex = result.indexOf(':');
					keys[i] = result.substring(0, colonIndex);
					result = result.substring(colonIndex + 1);
					colonIndex = result.indexOf(':');
					// With no colon left, the remainder is the last value and parsing stops.
					if (colonIndex < 0) {
						values[i] = result;
						result = "";
					} else {
						values[i] = result.substring(0, colonIndex);
						result = result.substring(colonIndex + 1);
					}
					i++;
				}
			} catch (Exception ex) {
			}

			String newStatus = methods.FindInArray(keys, values, "STATUS");
			String number = methods.FindInArray(keys, values, "NUMBER");
			String newImage = methods.FindInArray(keys, values, "IMAGE");
			String newCoverImage = methods.FindInArray(keys, values, "COVERPHOTO");

			AppointmentsHelper mDb = new AppointmentsHelper(context); mDb.open();

			if (!newStatus.equals("")) 
			{
				mDb.updateContactStatus(number, newStatus);
				context.sendBroadcast(new Intent("newnoti"));
				
			}
			if (!newImage.equals("")) 
			{
				// The image name is appended to the base URL and surrounding whitespace is trimmed
				// before downloading.
				String imageUrl=profileUrl+newImage;
				imageUrl=imageUrl.trim();
				
				new UpdateImage(context).execute(new String[] { imageUrl,number });	
			}
			if (!newCoverImage.equals("")) 
			{
				String coverUrl=profileUrl+newCoverImage;
				coverUrl=coverUrl.trim();
				
				new UpdateCoverImage(context).execute(new String[] { coverUrl,number });	
			}
			
			mDb.close();
		}

		return "";
	}

	protected void handleResult(String msg) 
	{
			
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		return updateDetails((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		handleResult((String) result);
	};

	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
	}
}

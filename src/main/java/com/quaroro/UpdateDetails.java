package com.quaroro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

@SuppressLint("NewApi")
public class UpdateDetails extends AsyncTask {

	private Context context;
	AllMethods am ;
	String profileUrl="";
	public static String currentMessage;
	
	public UpdateDetails(Context context) {
		this.context = context;
		am=new AllMethods(context);
		profileUrl=am.getProfileUrl();

	}

	protected String updateD(String... params) 
	{
		currentMessage= params[0];
		if (currentMessage.startsWith("%UPDATEPROFILE%"))
		{
			currentMessage=currentMessage.replace("%UPDATEPROFILE%", "");
			String result = currentMessage;
			String[] keys = new String[10];
			String[] values = new String[10];
			int i = 0;

			try {
				while (result.length() > 0) {
					int newLine = result.indexOf(':');
					keys[i] = result.substring(0, newLine);
					result = result.substring(newLine + 1);
					newLine = result.indexOf(':');
					if (newLine < 0) {
						values[i] = result;
						result = "";
					} else {
						values[i] = result.substring(0, newLine);
						result = result.substring(newLine + 1);
					}
					i++;
				}
			} catch (Exception ex) {
			}

			String newStatus = am.FindInArray(keys, values, "STATUS");
			String number = am.FindInArray(keys, values, "NUMBER");
			String newImage = am.FindInArray(keys, values, "IMAGE");
			String newCoverImage = am.FindInArray(keys, values, "COVERPHOTO");

			AppointmentsHelper mDb = new AppointmentsHelper(context); mDb.open();

			if (!newStatus.equals("")) 
			{
				mDb.updateContactStatus(number, newStatus);
				context.sendBroadcast(new Intent("newnoti"));
				
			}
			if (!newImage.equals("")) 
			{
				String x=profileUrl+newImage;
				x=x.trim();
				
				new UpdateImage(context).execute(new String[] { x,number });	
			}
			if (!newCoverImage.equals("")) 
			{
				String x=profileUrl+newCoverImage;
				x=x.trim();
				
				new UpdateCoverImage(context).execute(new String[] { x,number });	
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
		return updateD((String[]) params);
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

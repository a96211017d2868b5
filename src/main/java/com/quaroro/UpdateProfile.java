/*
 * Sends the login key to the chat server's "/k" endpoint on a background thread and reads back a
 * status. On status "000" it saves the new picture and username locally; the UI step then shows a
 * toast or an error alert. Params must be six strings in this order: login key, picture name,
 * image path, field name, extra field and new username. updateProfile returns "is" for success,
 * "ss" for a refused update, and "" on a network error or an empty reply, and showResult maps
 * these to messages.
 */
package com.quaroro;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

@SuppressLint("NewApi")
public class UpdateProfile extends AsyncTask {

	private Context context;
	private String errorMessage = null;
	/**
	 * Static fields are filled from params on each run, so concurrent runs overwrite each other's
	 * values.
	 */
	public static  String loginKey,pictureName,imagePath,fieldName,extraField,newUsername;	
	public static String prefsName = "userdata";	
	String responseText,pendingText="";
	/**
	 * Static, so the dialog made by the latest constructor is the one showResult dismisses.
	 */
	public static ProgressDialog progressDialog;
	AllMethods am ;

	public UpdateProfile(Context context)
	{
		this.context = context;
		UpdateProfile.progressDialog = new ProgressDialog(context);
		am=new AllMethods(context);
	}

	protected String updateProfile(String... params) 
	{
		loginKey = params[0];
		pictureName = params[1];
		imagePath = params[2];
		fieldName = params[3];
		extraField = params[4];
		newUsername=params[5];

		// The endpoint is the chat base URL with "/k" appended.
		String url = am.getchaturl();
		url = url + "/k";

		Log.d("UpdateProfile",loginKey);
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		String result = "";

		try 
		{
			// Only the login key is posted; the other params are used locally after a successful
			// reply.
			nameValuePairs.add(new BasicNameValuePair("l",loginKey));
		} 
		catch (Exception e) 
		{
			errorMessage = e.getMessage();
			this.cancel(true);
		}

		try
		{
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();

			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			StringBuilder sb = new StringBuilder();
			String line = null;

			while ((line = reader.readLine()) != null) 
			{
				sb.append(line);
			}
			reader.close();

			result = sb.toString();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			errorMessage = e.getMessage();
		}
		finally
		{
			// Shutting down the connection manager frees the connection on both paths.
			httpclient.getConnectionManager().shutdown();
		}

		String returnDetails = "";

		// Any request error skips parsing and returns "", leaving showResult to show the alert.
		if (errorMessage != null) 
		{
			returnDetails = "";
		} 
		else 
		{
			if (!result.equals("")) 
			{
				try
				{
					XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
					factory.setNamespaceAware(true);
					XmlPullParser parser = factory.newPullParser();

					parser.setInput(new StringReader(result));
					int eventType = parser.getEventType();

					// Only the text of the last TEXT event is kept. If parsing throws, result
					// keeps whatever it held last, at worst the raw reply.
					while (eventType != XmlPullParser.END_DOCUMENT) 
					{
						if (eventType == XmlPullParser.TEXT)
						{
							result = parser.getText();
						}
						eventType = parser.next();
					}
				}
				catch (Exception ex) 
				{}

				responseText = result;
				Log.d("Profile", "PROFILE: " + responseText);

				result = responseText;
				// Up to 15 key:value pairs are read; a missing colon or a 16th pair throws and
				// ends parsing.
				String[] keys = new String[15];
				String[] values = new String[15];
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

				String status = Elma.allMethods.FindInArray(keys, values,
						"STATUS");

				// "000" is treated as success here; any other status returns "ss".
				if (status.equals("000")) {
					SharedPreferences settings = context
							.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
					;
					SharedPreferences.Editor editor = settings.edit();

					// The picture name "NoImage" leaves the stored picture and image path
					// unchanged.
					if (!"NoImage".equals(pictureName)) {
						editor.remove("picture");
						editor.remove("imagepath");

						editor.putString("imagepath", imagePath);
						editor.putString("picture", pictureName);
					}

					// The username is saved only when this run updated the "username" field.
					if (fieldName.equals("username")) {
						editor.remove("username");
						editor.putString("username", newUsername);
					}

					// commit writes synchronously, so the preferences are saved before "is" is
					// returned.
					editor.commit();
					returnDetails = "is";

				} else {
					returnDetails = "ss";

				}
			}
		}
		return returnDetails;
	}

	protected void showResult(String result) 
	{		
		// The dialog is dismissed before any result message is shown.
		progressDialog.dismiss();

		// A request error takes priority over the returned code and is shown in an alert.
		if (errorMessage != null) 
		{
			String largeAlert = errorMessage;

			AlertDialog props = new AlertDialog.Builder(context)
					.setTitle("Alert")
					.setMessage(largeAlert)
					.setPositiveButton("Ok", new UpdateProfileDialogListener(this)).create();

			props.show();
		}
		else
		{
			// An empty result with no error, such as an empty reply, shows nothing.
			if (result.equals("is")) 
			{
				Toast.makeText(context,"Profile successfully updated.Thank you.",Toast.LENGTH_LONG).show();

			} 
			else if (result.equals("ss")) 
			{
				Toast.makeText(context,"Profile could not be updated.Try again later.",Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected Object doInBackground(Object... params) 
	{
		return updateProfile((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) 
	{
		showResult((String) result);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}
}

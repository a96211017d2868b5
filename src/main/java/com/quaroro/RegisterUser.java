/*
 * Sends a registration payload to the server off the UI thread and reports the outcome in dialogs.
 * Starting the task shows a progress dialog, doInBackground posts the first argument as a form
 * field and returns the response body, and onPostExecute dismisses the dialog and handles the
 * reply. The reply is read as XML whose text is Base64 of a colon-separated key/value message,
 * from which KEY, STATUS, CUSTOMERID and MESSAGE are looked up. A STATUS of "000" commits the
 * staged preferences and saves the customer ID; each other outcome shows an alert whose listener
 * receives this task.
 */
package com.quaroro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class RegisterUser extends AsyncTask<String, Integer, String> {
	public static String prefsName = "userdata";
	private ProgressDialog progressDialog;
	TaskCallback callback;
	private Context context;
	private String errorMessage = null;
	AllMethods methods;
	String decodedMessage;
	
	
	public RegisterUser(Context context, TaskCallback callback) {
		this.context = context;
		this.callback = callback;
		this.progressDialog = new ProgressDialog(context);
		this.progressDialog.setMessage("Connecting [:)]...\nPlease Wait..");
		methods = new AllMethods(context);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		this.progressDialog.show();
	}

	@Override
	protected String doInBackground(String ... data) {
		return this.sendRegistration(data);
	}

	@Override
	protected void onPostExecute(final String response) {
		this.handleResponse(response);
	}

	/**
	 * Requires at least one argument and sends only the first, as form field "l", to the chat URL
	 * with "/k" appended. Returns the whole body, or "" on any network or read failure, with
	 * errorMessage set to the exception's message.
	 */
	protected String sendRegistration(String ... data) {
		String userInfo = data[0];
		Log.d("REGISTERUSER ",userInfo);
		String url = methods.getchaturl() + "/k";
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		ArrayList postParameters = new ArrayList();
		try {
			postParameters.add(new BasicNameValuePair("l", userInfo));

			} catch (Exception e) {
			this.errorMessage = e.getMessage();
			// Once cancelled, AsyncTask won't call onPostExecute, so handleResponse doesn't run
			// for this task, although this method still goes on with the request.
			this.cancel(true);
			}

		String result = "";
		BufferedReader reader = null;
		try{
			httpPost.setEntity(new UrlEncodedFormEntity(postParameters));
			InputStream inputStream = httpClient.execute(httpPost).getEntity().getContent();

			reader = new BufferedReader(new InputStreamReader(inputStream));
			String line = null;
			result = "";
			// Lines are joined with no separator, so a body of "ab\ncd" becomes "abcd", which
			// keeps a line-wrapped Base64 reply decodable.
			while((line = reader.readLine()) != null){result += line;}
			}
		catch (Exception e)
		{
			e.printStackTrace();
			this.errorMessage = e.getMessage();
			}
		finally
		{
			if (reader != null) {
				try { reader.close(); } catch (Exception e) {}
			}
			// A new client is built for each call, and its connection manager is shut down however
			// the request ends.
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	protected void handleResponse(String response){
		this.progressDialog.dismiss();
		//Falls back to the raw response when the XML holds no text
		String XML = response;
		// A set errorMessage means the request failed, so the response is not parsed at all.
		if(this.errorMessage != null){
		AlertDialog alertDialog;
		alertDialog = new AlertDialog.Builder(context).setTitle("Alert")
		.setMessage("Dear Customer, the mobile application encountered a problem and is unable to complete your request. Please try again after sometime.")
		.setPositiveButton("Ok", new RegisterUserCancelListener(this))
		.create();
		alertDialog.show();
		}
		else{
			try{
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();
				xpp.setInput( new StringReader ( response ) );
				int eventType = xpp.getEventType();
				// Every TEXT event overwrites XML, so the last text node in the document wins. A
				// parse failure stops the loop and keeps whatever was last assigned, which is the
				// raw response if no text was reached.
				while (eventType != XmlPullParser.END_DOCUMENT) {

				if(eventType == XmlPullParser.TEXT) {
				XML = xpp.getText();
				
				}
				eventType = xpp.next();
				}
				}
				catch(Exception e)
				{}
			// Empty text goes to the final else and its generic alert. This also covers a failed
			// request whose exception had a null message, since errorMessage then stays null.
			if(!XML.equals(""))
			{
			try
			{
				
				decodedMessage = "";
				byte[] decodedBytes = Base64Utility.decode(XML, 0);
				this.decodedMessage = new String(decodedBytes, "UTF-8");
			}
			catch(Exception e)
			{
				// A decoding failure leaves an empty message, and "" splits into one part, which
				// gives key and response arrays of length 0.
				decodedMessage = "";
				e.printStackTrace();
			}
			//process
			AllMethods methods = new AllMethods(this.context);
			String message = this.decodedMessage;
			String[] array = message.split(":");
			String keyMessage = this.decodedMessage;
			// Arrays are sized from the part count: "STATUS:000:MESSAGE:Ok" splits into 4 parts,
			// giving 2 slots each.
			String[] keys = new String[array.length / 2];
			String[] responses = new String[array.length / 2];
			try{
			int i = 0;
			int limit = 0;
			//Split "key:value:key:value" into keys and responses
			while(keyMessage.length() > limit)
			{
				// Trace for "STATUS:000:MESSAGE:Ok": key STATUS, value 000, rest MESSAGE:Ok; then
				// key MESSAGE has no colon after it, so Ok is stored and the loop breaks. An odd
				// part count such as "A:1:B" gives one slot, the second key overflows the array,
				// and the swallowed exception keeps the pairs found so far.
				int keyEnd = keyMessage.indexOf(":");
				String key = keyMessage.substring(0,keyEnd);
				keys[i] = key;
				String restOfString = keyMessage.substring(keyEnd+1);
				int valueEnd = restOfString.indexOf(":");
				
				
				if(valueEnd < 0)
				{//No match so we are at the end of the message
					String value = restOfString;
					responses[i] = value;
					break;
				}
				String value = restOfString.substring(0,valueEnd);
				restOfString = restOfString.substring(valueEnd+1);
			
				keyMessage = restOfString;
				responses[i] = value;
				i++;
				
			}
		
			}
			catch(Exception e){}
		
		String key = Elma.allMethods.FindInArray(keys, responses, "KEY");
		String status = Elma.allMethods.FindInArray(keys, responses, "STATUS");
		String CustomerID = Elma.allMethods.FindInArray(keys, responses, "CUSTOMERID");
		String responseMessage = Elma.allMethods.FindInArray(keys,responses,"MESSAGE");
		// A lookup result of "/nf/" is replaced with a generic message before it is shown.
		if(responseMessage.equals("/nf/"))
			responseMessage = "There was an error,sorry!";
		
		
		
		// The stored data comes from Registration_3's static fields when that form is the
		// callback, and from Registration_2's for any other callback.
		boolean fromVariant = callback instanceof Registration_3;
		String Picture = fromVariant ? Registration_3.imageData : Registration_2.imageData;//Image
		String path = fromVariant ? Registration_3.imagePath : Registration_2.imagePath;
		
		final SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = settings.edit();
		// The picture, path and number come from static fields on the registration form that
		// started this task. They are only staged here and are written only if status is "000".
		editor.putString("picture", Picture);
		editor.putString("imagepath", path);
		editor.putString("phonenumber", fromVariant ? Registration_3.phoneNumber : Registration_2.phoneNumber);
		
		String defaultStatus = "No status";
		// The status is always staged as "No status", whatever the server returned.
		editor.putString("status", defaultStatus);
		
		if(status.equals("000"))
		{
			// commit writes synchronously, before the customer ID is saved and the alert is shown.
			editor.commit();
			methods.saveCustomerID(CustomerID);
			AlertDialog alertDialog;
			alertDialog = new AlertDialog.Builder(context).setTitle("Alert")
			.setMessage(responseMessage)
			.setPositiveButton("Ok", new RegisterUserDoneListener(this))
			.create();
			alertDialog.show();
		}
		else
		{
			AlertDialog alertDialog;
			alertDialog = new AlertDialog.Builder(context).setTitle("Alert")
			.setMessage(responseMessage)
			.setPositiveButton("Ok", new RegisterUserCancelAltListener(this))
			.create();
			alertDialog.show();
		}}
		else
		{
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
			alertDialog.setTitle("Alert").setMessage("Dear Customer, the mobile application encountered a problem and is unable to complete your request. Please try again after sometime.");
			alertDialog.setPositiveButton("Ok", new RegisterUserCancelSecondListener(this));
			alertDialog.create().show();
		}
		}
	}}

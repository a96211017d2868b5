/*
 * Asks the chat server's "/k" endpoint about a group number before a group is made. It posts the
 * number, takes the last text node of the XML reply, Base64-decodes it and parses it as
 * alternating key:value pairs. A STATUS of "000" starts a CreateGroup task; "091" maps to "is" and
 * anything else to "ss". The static progress dialog is shown in onPreExecute and dismissed by
 * showResult on the "is", "ss" and error paths; on the "000" path it stays up until CreateGroup
 * dismisses it.
 */
package com.quaroro;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

@SuppressLint("NewApi")
public class CreateGroup1 extends AsyncTask {
	private Context context;
	AllMethods methods;
	String subject, groupType, chatUser, ownerNumber, imageData;
	String decodedResponse,groupTitle, statusText = "";
	/**
	 * Static, so each request overwrites the number kept from the previous one.
	 */
	public static String groupPhone,userDataName="userdata";
	
	/**
	 * Static so that CreateGroup can dismiss it; each new CreateGroup1 replaces it.
	 */
	public static ProgressDialog progressDialog;
	private String error = null;
	public CreateGroup1(Context context1) {
		this.context = context1;
		methods = new AllMethods(context1);
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("Please wait ...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		
		
	}
	
	/**
	 * Reads seven details in order: chat user, owner, title, type, image, group number and
	 * subject.
	 */
	protected String requestGroupCreation(String... GroupDetails) {
		chatUser = GroupDetails[0];
		ownerNumber = GroupDetails[1];
		groupTitle = GroupDetails[2];
		groupType = GroupDetails[3];
		imageData = GroupDetails[4];
		groupPhone = GroupDetails[5];
		subject=GroupDetails[6];
		String urlString = methods.getchaturl()+"/k";
		Log.d("UpdateProfile", groupPhone);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(urlString);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		try {
			nameValuePairs.add(new BasicNameValuePair("l", groupPhone));
			
		} catch (Exception e) 
		{
			this.error = e.getMessage();
			// cancel(true) marks the task cancelled, so onPostExecute is not called for this run.
			cancel(true);
		}
		String getResponseBody = "";
		try {
			
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity entity = response.getEntity();
				InputStream is = entity.getContent();

				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				String line = null;
				while ((line = reader.readLine()) != null) {
					getResponseBody += line;
					
				} 
		} 
		catch (Exception e) 
		{
			
			e.printStackTrace();
			this.error = e.getMessage();
			
			
		}
		finally
		{
			httpClient.getConnectionManager().shutdown();
		}
		// Any error so far returns "", and showResult then shows the alert.
		if (this.error != null) {
			return "";
		}
		
		// An empty body returns "ss", so showResult dismisses the dialog and shows a message.
		if (getResponseBody.equals("")) {
			return "ss";
		} else {

			// falls back to the raw response when no text node is found
			String decodedResponseString = getResponseBody;

			try {
				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();

				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();

				xpp.setInput(new StringReader(getResponseBody));

				int eventType = xpp.getEventType();

				// Each TEXT event overwrites the value, so the last text node wins.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.TEXT) {
						decodedResponseString = xpp.getText();
					}
					eventType = xpp.next();
				}

			} catch (Exception e) {
			}
			
				decodedResponse = decodedResponseString;
				Log.d("Newgroup", "Newgroup: "+decodedResponse);
				try {
					byte[] data = Base64Utility.decode(decodedResponseString, 0);
					decodedResponse = new String(data, "UTF-8");
				} catch (Exception e) {
					// An undecodable payload leaves decodedResponse empty, so no pairs are parsed.
					decodedResponse = "";
					e.printStackTrace();
				}
				Log.d("Newgroup", "Newgroup2: "+decodedResponse);
			
			
			String remaining = decodedResponse;
			String output = "";
			// Holds at most 15 pairs; a 16th throws inside the try, and the pairs parsed so far
			// are kept.
			String[] Keys = new String[15];
			String[] Values = new String[15];
			try {
				int nextposition;
				int ArrayCounter = 0;
				// "STATUS:000:ID:7" yields Keys {STATUS, ID} and Values {000, 7}. A trailing key
				// with no ':' makes substring(0, -1) throw; the catch ends parsing and that key is
				// lost.
				while (remaining.length() > 0) {
					nextposition = remaining.indexOf(':');
					Keys[ArrayCounter] = remaining.substring(0, nextposition);
					remaining = remaining.substring(nextposition + 1);

					nextposition = remaining.indexOf(':');
					if (nextposition < 0) {
						nextposition = 0;
						output = remaining;
						remaining = "";
					} else {
						output = remaining.substring(0, nextposition);
						nextposition += 1;
						remaining = remaining.substring(nextposition);
					}

					Values[ArrayCounter] = output;
					ArrayCounter += 1;
				}
			} catch (Exception e) {
			}

			String statusCode = Elma.allMethods.FindInArray(Keys, Values, "STATUS");
			if (statusCode.equals("000")) {
				// Hands the saved fields on as CreateGroup's six parameters, in this order. The
				// empty return makes showResult do nothing, so the dialog stays open.
				new CreateGroup(context).execute(new String[]{chatUser, ownerNumber, groupTitle, "create", imageData, subject});
				return "";
			}
				
			if (statusCode.equals("091")) {
				return "is";
			}
		}
	
		
		return "ss";
	}

	/**
	 * On error the dialog is dismissed and an alert shows the message; an empty status changes
	 * nothing.
	 */
	protected void showResult(String status) {
		if (this.error != null) {
			progressDialog.dismiss();
			String mesage = this.error;
			new AlertDialog.Builder(context).setTitle("Alert").setMessage(mesage).setPositiveButton("Ok", new CreateGroup1DialogListener(this)).create().show();
		} else {
			
			if (status.equals("is")) {
		    	progressDialog.dismiss();
				Toast.makeText(context, "Something went wrong.Try again later.", Toast.LENGTH_LONG).show();
			} else if (status.equals("ss")) {
				progressDialog.dismiss();
				Toast.makeText(context, "Group could not be created.Try again later.", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return this.requestGroupCreation((String[])params);
	}
	@Override
	protected void onPostExecute(Object object) {
		this.showResult((String)object);
		
	}
	@Override
	protected void onPreExecute() {
		// Shown on the UI thread before the background request starts.
		progressDialog.show();
		super.onPreExecute();
	}
	}

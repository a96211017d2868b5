/*
 * Sends the group-creation request on a worker thread and turns the server's reply into a result
 * code that showResult maps to a message. The reply is read as text, reduced to its last XML text
 * node if it parses as XML, Base64-decoded, and split into NAME:VALUE pairs, from which STATUS is
 * looked up. createGroup fills the owner, IMEI, name, image, status, payload and group-id fields
 * from its seven arguments in that order. On success, the progress dialog is handed on to the
 * invite task.
 */
package com.quaroro;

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
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/** 
 * <p>Creates a new group on the server. When the server answers with status 000, 
 * GroupInviteTask is started for the new group. 
 * A ProgressDialog is shown while the request runs.</p>
 */
class CreateGroupTask extends AsyncTask<String, Object, String> {
	
	final AddGroupMembers activity;
	/**
	 * Set by a failure in building, sending or reading the request. When it is non-null,
	 * createGroup returns an empty string and showResult shows this message in an alert instead of
	 * acting on the result code.
	 */
	private String errorMessage=null;
	private Context context;
	String status="";
	public String dataType = "userdata";
	String decodedResponse;
	String ownerNumber,imei,groupName,groupImage,groupStatus,payload,groupId;	
	public ProgressDialog progressDialog;
	
	/**
	 * The dialog is built here but shown in onPreExecute. Because it is not cancelable, only
	 * showResult, or the invite task's error alert, can dismiss it.
	 */
	public CreateGroupTask(AddGroupMembers s, Context con){
		activity=s;
		context = con;
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("Please wait ...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
	}
	
	/** This feeds data to server to create group.*/
	protected String createGroup(String... urls) {
		ownerNumber = urls[0];
		imei = urls[1];
		groupName = urls[2];
		groupImage = urls[3];
		groupStatus = urls[4];
		payload = urls[5];
		groupId = urls[6];
		// The request goes to the chat URL with "/k" appended, as a form field named "l" holding
		// the Base64 payload.
		String urlName = activity.allMethods.getchaturl() + "/k";
		Log.d("UpdateProfile", payload);
		String string = "";
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(urlName);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		try {
			nameValuePairs.add(new BasicNameValuePair("l", payload));
		}
		catch (Exception e) {
			errorMessage = e.getMessage();
			// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so showResult and
			// its dismissal of the spinner are skipped.
			cancel(true);
		}

		string = "";
		try {
			HttpResponse response;
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			response = httpClient.execute(httpPost);
			HttpEntity resEntity = response.getEntity();
			InputStream is = resEntity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));			
			while (true){                                   
				String line = reader.readLine();
				if (line == null){
					break;	
				}
				// Lines are joined without separators, so line breaks in the reply are dropped.
				string += line ;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			errorMessage = e.getMessage();

		}
		finally {
			// Runs whether or not the request succeeded, releasing the client's connections.
			httpClient.getConnectionManager().shutdown();
		}
		// Outcome codes: "" for a transport error or after the invite task has started; "ss" for
		// an empty reply or any status other than 000 and 091; "is" for status 091.
		if (errorMessage != null) 
			return "";
		else if (string.equals(""))
			return "ss";
		else if (!string.equals("")){
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(new StringReader(string));
				// keep the last text node of the XML response
				for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
					if (eventType == XmlPullParser.TEXT) {
						string = parser.getText();
					}
				}
			} catch (Exception e) {
				// not XML: keep the raw response
			}
			decodedResponse = string;
			Log.d("Newgroup", "Newgroup: " + decodedResponse);
			try {
				// If decoding fails, decodedResponse becomes empty, the loop below does nothing,
				// and both pair arrays stay all null.
				byte[] data = Base64Utility.decode(string, 0);
				decodedResponse = new String(data, "UTF-8");
			} catch (Exception e) {
				// response is not valid base64
				decodedResponse = "";
				e.printStackTrace();
			}

			Log.d("Newgroup", "Newgroup2: " + decodedResponse);

			// Example: "STATUS:000:GROUPID:12" stores STATUS=000, then GROUPID=12. The last value
			// has no following colon, so it takes the rest. A name without a colon makes substring
			// throw on index -1, and a sixteenth pair overruns the arrays.
			int index=0;
			String decodedResponse_temp = decodedResponse;
			int j = 0;
			String HeadNameArray[] = new String[15];
			String HeadInfoArray[] = new String[15];
			try {
				while (decodedResponse_temp.length()>0){
					String name="";
					String info="";
					index = decodedResponse_temp.indexOf(':');
					name = decodedResponse_temp.substring(0, index);	
					decodedResponse_temp = decodedResponse_temp.substring(index+1);								
					index = decodedResponse_temp.indexOf(':');
					if (index<0){
						info = decodedResponse_temp;
						decodedResponse_temp="";
					}else{
						info = decodedResponse_temp.substring(0, index);
						decodedResponse_temp = decodedResponse_temp.substring(index+1);			
					}
					HeadNameArray[j]=name;
					HeadInfoArray[j]=info;
					j++;				
				}
			}catch (Exception e){
				// parsing stops at a malformed or overlong response
			}		
			String statusCode = Elma.allMethods.FindInArray(HeadNameArray,HeadInfoArray, "STATUS");

			// On 000 the invite task is started and the method falls through to return "". For
			// that result showResult does nothing and leaves the spinner open for the invite task.
			if (statusCode.equals("000")){
				 GroupInviteTask invite = new GroupInviteTask(activity,context);
				 // The invite task's error alert closes this spinner, which would otherwise block the screen.
				 invite.progressDialog = progressDialog;
				 // The invite task gets owner, IMEI, group name, the literal "create", status and
				 // group id; groupImage and payload are not passed.
				 invite.execute(new String[]{ownerNumber,imei,groupName,"create",groupStatus,groupId});
			}else if (statusCode.equals("091")){
				return "is";
			}else {
				return "ss";
			}
		}
		return "";
	}

	/**
	 * Runs on the UI thread. An error message takes precedence over the result code. A "" result
	 * without an error shows nothing and leaves the dialog open.
	 */
	protected void showResult(String result) {
		if (errorMessage != null) {
			progressDialog.dismiss();
			String alertMessage = errorMessage;
			AlertDialog dialog;
			dialog = new AlertDialog.Builder(context)

			.setTitle("Alert")
			.setMessage(alertMessage)            
			.setPositiveButton("Ok", new DismissAlertClickListener(this))   
			.create();
			dialog.show();
			
		}else if (result.equals("is")){
			progressDialog.dismiss();
			Toast.makeText(context,"Something went wrong.Try again later.",Toast.LENGTH_LONG).show();	
		}else if (result.equals("ss")){
			progressDialog.dismiss();
			Toast.makeText(context,"Group could not be created.Try again later.",Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected String doInBackground(String... params) {
		return createGroup(params);
	}
	@Override
	protected void onPostExecute(String result) {
		showResult(result);
	}
	@Override
	protected void onPreExecute() {
		// Showing the spinner here puts it up on the UI thread before the request starts.
		progressDialog.show();
		super.onPreExecute();
	}
}

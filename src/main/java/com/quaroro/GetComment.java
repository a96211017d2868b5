/*
 * Fetches the comments for one item from the chat server in the background and stores them in the
 * local database. doInBackground hands off to fetchComments. That method posts the Base64 request
 * to the chat URL plus "/k", takes the text out of the XML reply and Base64-decodes it. It then
 * writes each comment through AppointmentsHelper and broadcasts "commentsreceived". fetchComments
 * returns a status string to showResult, which runs on the UI thread: "" means success or an empty
 * reply, "ss" means too few fields, and "is" means a decode or parse failure or a response code
 * other than "000". The comment key comes from the request itself, at the sixth colon-separated
 * field, and is stamped on every stored row.
 */
package com.quaroro;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

@SuppressLint("NewApi")
public class GetComment extends AsyncTask<String, Void, String>{

	AllMethods methods;
	/**
	 * Static, and replaced each time a new task is constructed; nothing in this class shows or
	 * dismisses it.
	 */
	public static ProgressDialog progressDialog;
	String pendingText = "";
	/**
	 * errorMessage is set only when building the form field or the HTTP exchange throws, and a
	 * non-null value makes showResult show an alert instead of the status toasts.
	 */
	private String errorMessage = null,commentKey;


	private Context context;
	public static String requestData,userDataKey="userdata";
	String responseBody;

	public GetComment(Context context){

		this.context = context;
		progressDialog = new ProgressDialog(context);
	
		methods = new AllMethods(context);

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected String fetchComments(String... params) {
		// The decoded request must be colon-separated with at least six fields; for "a:b:c:d:e:K1"
		// the commentKey becomes "K1".
		requestData=params[0];

		String url = null;
		url = methods.getchaturl()+"/k";

		byte[] decoded = Base64Utility.decode(requestData, 0);
		String decodedResponse;
		try {
			decodedResponse  = new String(decoded, "UTF-8");
		}catch (Exception e) {
			Log.e("CommenturlreturnedError",e+"");
			decodedResponse = "dintdecode";
		}
		String []decodedLogin=decodedResponse.split(":");
		commentKey=decodedLogin[5];
			
		DefaultHttpClient client;
		HttpPost post;
		List<NameValuePair> pairs;

		client = new DefaultHttpClient();

		post = new HttpPost(url);

		pairs = new ArrayList<NameValuePair>();

		try {
			// The still-encoded request is sent unchanged as form field "l".
			pairs.add(new BasicNameValuePair("l", requestData));

		} catch (Exception e) {
			errorMessage = e.getMessage(); {
				cancel(true);
			}
		}

		InputStream inputStream = null;
		String result = "",response="";
		try {
			post.setEntity(new UrlEncodedFormEntity(pairs));

			inputStream = client.execute(post).getEntity().getContent();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(inputStream));

			// Lines are joined with no separator, so the reply is treated as one string.
			while ((result = reader.readLine()) != null) {
				response += result;
			}

		} catch (Exception e) {
			e.printStackTrace();
			errorMessage = e.getMessage();

		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					Log.e("CommenturlreturnedError",e+"");
				}
			}
			// Each run builds and shuts down its own client, so no connection outlives the task.
			client.getConnectionManager().shutdown();
		}

		String status="";
		// An empty body skips all parsing and returns "", so the user sees nothing unless
		// errorMessage was set.
		if(!response.equals("")){
			// the payload is the text content of the XML response
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();

				xpp.setInput(new StringReader(response));
				int eventType = xpp.getEventType();
				// If the XML has several text nodes, the last one wins; a parse failure is
				// swallowed and leaves the raw body in place.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if(eventType == XmlPullParser.TEXT) {
						response =xpp.getText();
					}
					eventType = xpp.next();	
				}		
			} catch (Exception e) {

			}
			responseBody=response;

			byte[] decodedBytes;
			try {
				decodedBytes = Base64Utility.decode(responseBody, 0);
			}catch (Exception e) {
				Log.e("CommenturlreturnedError",e+"");
				return "is";
			}
			String decodedText;
			try {
				decodedText = new String(decodedBytes, "UTF-8");
			}catch (Exception e) {
				Log.e("CommenturlreturnedError",e+"");
				decodedText="dintdecode";
			}
			Log.d("mycommentsFromServer", ""+decodedText);
			// Decoded layout: index 1 is the response code, index 3 is "count,count", and comment
			// groups start at index 4; more than four fields are required.
			String [] commentParts=decodedText.split(":");
			int coloncounter=commentParts.length;
			if(coloncounter>4){
				String RESPONSE = commentParts[1];
				String APPROVALSrequestts=commentParts[3];
				// For "12,3" appointmentCount is 12 and approvalCount is 3; a single value such as
				// "12" returns "is" before anything is stored.
				String[] aprequestparts=APPROVALSrequestts.split(",");
				if(aprequestparts.length<2){
					return "is";
				}
				int appointmentCount;
				int approvalCount;
				try {
					appointmentCount=Integer.parseInt(aprequestparts[0].trim());
					approvalCount=Integer.parseInt(aprequestparts[1].trim());
				} catch (NumberFormatException e) {
					Log.e("CommenturlreturnedError",e+"");
					return "is";
				}
				Log.d("coloncounter", ""+coloncounter);

				AppointmentsHelper events=new AppointmentsHelper(context);
				events.open();
				// each comment takes eight fields: number, comment, profile picture and sender at odd offsets
				for(int i=4;i+7<commentParts.length;i=i+8){
					String No = commentParts[i+1];
					String COMMENT = commentParts[i+3];
					String PROFILEPIC = commentParts[i+5];
					String SENDER = commentParts[i+7];
					Log.d("mycommentsDBdata i="+i+": parts:"+commentParts.length,No+"-"+COMMENT);
					events.insertProfileComment(No, commentKey, appointmentCount, approvalCount, COMMENT, PROFILEPIC, SENDER);
				}
				events.close();
				// Rows are stored and the broadcast is sent before the response code is checked,
				// so a non-"000" code still saves comments but reports "is".
				this.context.sendBroadcast(new Intent("commentsreceived"));
				if(RESPONSE.equals("000")){
					Log.d("serverresponse:"+RESPONSE, "success");
				}
				else{
					status="is";
				}

			}     		   	
			else{
				status="ss";
			}
		}	
		return status;
	}

	@Override
	protected void onPostExecute(String result) {

		showResult(result);

	}

	protected void showResult(String result) {

		// A transport error takes priority over the status; the dialog's listener receives this
		// task.
		if (errorMessage != null) {
			String message = errorMessage;				

				new AlertDialog.Builder(context)
				.setTitle("Alert")
				.setMessage(message)
				.setPositiveButton("Ok", new GetCommentDialogListener(GetComment.this))
				.create()
				.show();
			

		} else {
			// Any other result, including "", shows no message.
			if (result.equals("ss")) {
				Toast.makeText(context, "Be the first to comment", Toast.LENGTH_LONG).show();				

			}else if(result.equals("is")){
				Toast.makeText(context, "Comment could not be updated\nKindly try again later", Toast.LENGTH_LONG).show();				
			}
		}
	}
	@Override
	protected String doInBackground(String... params) {
		return fetchComments(params);
	}


}

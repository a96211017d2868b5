/*
 * Adds a participant to a chat group on the server, then joins the matching XMPP room and records
 * the group locally. sendAddRequest runs off the UI thread. It saves the five parameters (user,
 * group, participant, subject, encoded request) in fields and posts the request to the chat URL
 * plus "/k". onAddResult runs on the UI thread and reuses those fields. It takes the XML text,
 * Base64-decodes it, splits the KEY:VALUE pairs and checks STATUS. On "000" it joins the room if
 * TymeApp.connection is connected, stores the group through AppointmentsHelper and starts
 * GroupFetchDetails, leaving the spinner showing. Any other status, an empty reply or a transport
 * error dismisses the spinner and shows a toast or alert.
 */
package com.quaroro;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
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
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

@SuppressLint("NewApi")
public class GroupAddParticipant extends AsyncTask {

	AllMethods methods;
	/**
	 * Static spinner shown in onPreExecute; each new instance replaces it.
	 */
	public static ProgressDialog progressDialog;
	String  decodedResponse;
	/**
	 * pendingText stays null unless building the form field or the HTTP exchange fails; a non-null
	 * value makes onAddResult show an alert.
	 */
	private String pendingText = null;
	String userId,groupId,participantId,groupSubject,errorMessage="";


	private Context context;
	public static String requestData,userDataKey="userdata";

	public GroupAddParticipant(Context context) {

		this.context = context;
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("Adding you to group");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		methods = new AllMethods(context);

	}

	protected String sendAddRequest(String... params) {
		// Parameters must arrive in this order: user id, group id, participant id, group subject,
		// encoded request.
		userId=params[0];
		groupId=params[1];
		participantId=params[2];
		groupSubject=params[3];
		requestData=params[4];

		String url = null;
		url = methods.getchaturl()+"/k";

		Log.d("UpdateProfile",requestData);        		
		DefaultHttpClient client;
		HttpPost post;
		List<NameValuePair> pairs;

		client = new DefaultHttpClient();

		post = new HttpPost(url);

		pairs = new ArrayList<NameValuePair>();

		try {
			pairs.add(new BasicNameValuePair("l", requestData));

		} catch (Exception e) {
			pendingText = e.getMessage(); {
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

			while ((result = reader.readLine()) != null) {
				response += result;
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Falls back to toString so that an exception with no message still yields a non-null
			// pendingText and triggers the alert.
			pendingText = e.getMessage() != null ? e.getMessage() : e.toString();

		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			client.getConnectionManager().shutdown();
		}

		// The raw body is returned; all parsing is deferred to onAddResult on the UI thread.
		return response;
	}

	protected void onAddResult(String result) {
		if (pendingText != null) {
			String errorMessage = pendingText;
			progressDialog.dismiss();
			new AlertDialog.Builder(context)
			.setTitle("Alert")
			.setMessage(errorMessage)
			.setPositiveButton("Ok", new GroupAddParticipantDialogListener(GroupAddParticipant.this))
			.create()
			.show();
		} else if (!result.equals("")){
			Log.d("New group result11",result);
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();

				xpp.setInput(new StringReader(result));
				int eventType = xpp.getEventType();
				String extractedValue;
				// The last text node becomes the payload; parse errors are swallowed and the raw
				// body is kept.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if(eventType == XmlPullParser.TEXT) {
						extractedValue =xpp.getText();
						result=extractedValue;
					}						    			
					eventType = xpp.next();	
				}									

			} catch (Exception e) {

			}
			decodedResponse = result;
			Log.d("Newgroup", "Newgroup: "+decodedResponse);

			try {								
				// On a decode failure decodedResponse becomes "", so no pairs are parsed below.
				byte[] decoded = Base64Utility.decode(result, 0);
				decodedResponse = new String(decoded, "UTF-8");

			} catch (Exception e) {
				decodedResponse="";
				e.printStackTrace();
			}
			Log.d("Newgroup", "Newgroup2: "+decodedResponse);
			String response1 = decodedResponse;
			// With fifteen slots, a sixteenth pair throws inside the loop and is dropped by the
			// catch, keeping the first fifteen.
			String[] keys=new String[15];
			String[] values=new String[15];//WARNING: LIMIT OF 15 COULD CAUSE BUGS

			// split "KEY:VALUE:KEY:VALUE..." into keys and values; malformed input stops the split
			try {
				// For "STATUS:000:MSG:x" the loop yields STATUS=000, then MSG=x; a segment with no
				// colon ends the split through the caught exception.
				for (int counter = 0; response1.length() > 0; counter++) {

					String value;
					int key1 = response1.indexOf(':');
					keys[counter] = response1.substring(0, key1);
					response1 = response1.substring(key1 + 1);
					int key2 = response1.indexOf(':');

					if (key2 < 0) {
						value = response1;
						response1 = "";
					} else {
						value = response1.substring(0, key2);
						response1 = response1.substring(key2 + 1);
					}

					values[counter] = value;
				}
			} catch (Exception e) {
			}

			String status=Elma.allMethods.FindInArray(keys, values, "STATUS");

			// Only "000" counts as success; any other value, including a missing STATUS, is
			// reported as already being a member.
			if(status.equals("000")){
				AllMethods methods = new AllMethods(context);
				MultiUserChat multiUserChat;
				// The room object is built first, but the join is attempted only on a live
				// connection; otherwise the local insert and the details fetch still go ahead.
				multiUserChat = new MultiUserChat(TymeApp.connection, groupId);
				if(TymeApp.connection!=null&&TymeApp.connection.isConnected()){
	        		DiscussionHistory history = new DiscussionHistory();
	        		// Zero seconds of history asks the room to replay no past messages on join.
	        		history.setSeconds(0);
	        		try {
	        			multiUserChat.join(TymeApp.connection.getUser(), null, history,
	        					TymeApp.packetReplyTimeout);
	        			// The room's own subject replaces the one passed in and is the value used
	        			// for the database row and GroupFetchDetails.
	        			groupSubject=multiUserChat.getSubject();
	        			Presence presence = new Presence(Presence.Type.available);
	        			// Presence status "join:::" followed by the group id announces the join to
	        			// other clients.
	        			presence.setStatus("join:::"+groupId);
	        			TymeApp.connection.sendPacket(presence);
	        		} catch (XMPPException e) {
	        			e.printStackTrace();
	        		}
	        		
				}
				
				AppointmentsHelper events=new AppointmentsHelper(context);
				events.open();
				events.insertTymeContactIfMissing(userId,groupId, participantId, groupSubject, "3", "0");
				events.close();
				// The details request is a colon-separated KEY:VALUE string encoded with
				// android.util.Base64 from API 8 onward and with Base64Utility on older versions.
				String encoded=null,toencode="GETGROUPGROUPDETAILS:"+methods.getMyMobile()
						+":KEY:7438437:IMEI:"+methods.getIMEI()+":GROUPID:"+groupId+":";
				try {
					if (Build.VERSION.SDK_INT>=8){
						encoded=android.util.Base64.encodeToString(toencode.getBytes(), 
								android.util.Base64.DEFAULT);
					}else{
						encoded=Base64Utility.encodeToString(toencode.getBytes(), 0);
					}
					Log.d("encoded", encoded);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The sixth parameter, "newpart", is passed to GroupFetchDetails along with the
				// ids and the possibly updated subject.
				new GroupFetchDetails(context).execute(new String[]{encoded,userId,groupId,participantId,groupSubject,"newpart"});
			}else{ 
				// This is the only success-or-failure branch that closes the spinner; on "000" it
				// is left for later.
				progressDialog.dismiss();
				Toast.makeText(context, "You already exist in this group", Toast.LENGTH_LONG).show();
			}


		} else {
			progressDialog.dismiss();
			Toast.makeText(context, "No response from server", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return sendAddRequest((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {

		onAddResult((String)result);

	}

	@Override
	protected void onPreExecute() {
		// The spinner appears before the background request and cannot be cancelled by the user.
		progressDialog.show();
		super.onPreExecute();
	}

}

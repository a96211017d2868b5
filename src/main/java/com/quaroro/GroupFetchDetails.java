/*
 * Fetches one group's details from the chat server in the background. Then, on the UI thread, it
 * stores each participant other than the current user in the local database and marks the owner
 * with admin "1". doInBackground saves six string parameters in fields and returns the raw reply.
 * handleResult unwraps it as XML, then Base64, then KEY:VALUE pairs, and reads STATUS,
 * PARTICIPANTS and OWNER. The action parameter decides what the user sees: "newpart" uses
 * GroupAddParticipant's shared progress dialog, shows error alerts and opens the chat or contact
 * list screen, while other actions report nothing on error and open no screen. fin() may run
 * several times in one result.
 */
package com.quaroro;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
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
public class GroupFetchDetails extends AsyncTask<String, String, String> {
	public static String userDataKey = "userdata";
	private Context context;
	String response;
	/**
	 * Static, set from params[0] in doInBackground and sent as the request's only form field.
	 */
	public static String groupNumber;
	String contactNumber, contactName, contactImage, contactStatus;
	/**
	 * "newpart" switches on dialogs, alerts and screen changes in handleResult; any other value
	 * runs without them.
	 */
	String action;
	AllMethods allMethods;

	/**
	 * A non-null value sends handleResult down the error branch instead of the reply parsing.
	 */
	private String errorMessage = null;
	String pendingText = "";

	public GroupFetchDetails(Context context) {
		this.context = context;
		// GroupAddParticipant.progressDialog exists only once an invitation was accepted in this
		// process; the login refresh ("background") runs without it.
		if (GroupAddParticipant.progressDialog != null) {
			GroupAddParticipant.progressDialog.setMessage("Fetching group details");
		}
		allMethods = new AllMethods(context);
	}

	/**
	 * Finishes the invitation screen when that screen is this task's context; the login refresh
	 * runs with another context.
	 */
	void fin() {
		if (context instanceof GroupNotificationHandler) {
			((GroupNotificationHandler) context).fin();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		String content = "";
		groupNumber = params[0];
		contactName = params[1];
		contactNumber = params[2];
		contactImage = params[3];
		contactStatus = params[4];
		action = params[5];

		String url = allMethods.getchaturl() + "/k";
		Log.d("GroupDetails", groupNumber);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();

		try {
			postParams.add(new BasicNameValuePair("l", groupNumber));
		} catch (Exception e) {
			errorMessage = e.getMessage();
			cancel(true);
		}
		String strResponse = "";
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(postParams));
			HttpResponse resp = httpClient.execute(httpPost);
			HttpEntity entity = resp.getEntity();
			InputStream is = entity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is));
			while ((content = reader.readLine()) != null) {
				strResponse += content;
			}

			content = strResponse;

		} catch (Exception e) {
			e.printStackTrace();
			// Falls back to toString() when the exception has no message, so the error branch in
			// handleResult is still taken.
			errorMessage = e.getMessage() != null ? e.getMessage() : e.toString();
			// whatever was read before the failure is returned
			content = strResponse;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return content;
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

	protected void handleResult(String result) {
		// For "newpart" this requires GroupAddParticipant.progressDialog to be non-null, since it
		// is dismissed without a check.
		if (action.equals("newpart")) {
			GroupAddParticipant.progressDialog.dismiss();
		}
		// For actions other than "newpart" the error is dropped: no alert is shown and fin() is
		// not called.
		if (errorMessage != null) {
			if (action.equals("newpart")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("Alert")
						.setMessage(errorMessage)
						.setPositiveButton("Ok",
								new GroupFetchDetailsDialogListener(this))
						.create().show();
			}
		} else if (!result.equals("")) {
			Log.d("New group result11", result);
			String parsedXML;
			// the reply is XML; the text of its last text node is kept
			String tokenValue = result;
			try {
				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser tokenizer = factory.newPullParser();
				tokenizer.setInput(new java.io.StringReader(result));

				int evtType = tokenizer.getEventType();
				while (evtType != XmlPullParser.END_DOCUMENT) {
					switch (evtType) {
					case XmlPullParser.TEXT:
						tokenValue = tokenizer.getText();
					}
					evtType = tokenizer.next();
				}

				parsedXML = tokenValue;
			} catch (Exception e) {
				// on a parse error the last value read is used
				parsedXML = tokenValue;
			}

			response = parsedXML;
			Log.d("Group details", "Groupdetails: " + response);

			try {
				byte[] data = Base64Utility.decode(parsedXML, 0);
				parsedXML = new String(data, "UTF-8");
			} catch (Exception e) {
				parsedXML = "";
				e.printStackTrace();
				// With errorMessage now set, the recursive call takes the error branch, which for
				// "newpart" shows the alert. The return stops this call from continuing with an
				// empty string.
				errorMessage = e.getMessage() != null ? e.getMessage() : e.toString();
				handleResult(result);
				return;
			}
			result = parsedXML;
			response = result;
			Log.d("Group details", "Groupdetails: " + response);

			String data;

			String[] keys = new String[15];
			String[] values = new String[15];

			data = response;
			try {

				int pairIndex = 0;
				// parse the data string of KEY:VALUE pairs
				while (data.length() > 0) {
					int colon = data.indexOf(':');

					keys[pairIndex] = data.substring(0, colon);

					data = data.substring(colon + 1);

					int nextColon = data.indexOf(':');
					String value;
					if (nextColon < 0) {
						value = data;
						data = "";
					} else {
						value = data.substring(0, nextColon);
						data = data.substring(nextColon + 1);
					}
					values[pairIndex] = value;

					pairIndex++;
				}

			} catch (Exception e) {

			}

			// Compared with each participant so the current user is never stored as a member of
			// their own group.
			String myNumber = Elma.allMethods.getMyMobile();
			String replyStatus = Elma.allMethods.FindInArray(keys, values, "STATUS");

			// Used only when the status is not "000" and the action is "newpart".
			Intent contactListIntent = new Intent(context,
					TymeContactListView.class);
			Intent chatIntent = new Intent(context, Chat.class);

			// status 000 marks success
			if (replyStatus.equals("000")) {
				String groupName = Elma.allMethods.FindInArray(keys, values,
						"GROUPNAME");
				String groupParticipants = Elma.allMethods.FindInArray(keys,
						values, "PARTICIPANTS");
				String ownerMobile = Elma.allMethods.FindInArray(keys, values, "OWNER");
				// The chat screen gets the contact's details only for "newpart"; for other actions
				// it is never started.
				if (action.equals("newpart")) {
					chatIntent.putExtra("name", contactName);
					chatIntent.putExtra("number", contactNumber);
					chatIntent.putExtra("image", contactImage);
					chatIntent.putExtra("status", contactStatus);

				}

				// "/nf/" marks a group with no participants. Nothing is stored then, but fin()
				// still runs after this block.
				if (groupParticipants != null
						&& !groupParticipants.equals("/nf/")) {
					Log.d("groupparticipants", groupParticipants + " owner"
							+ ownerMobile);
					if (groupParticipants.contains(",")) {
						String[] participants;
						// For example, "111,222" with owner "222" stores 111 with admin "0" and
						// 222 with admin "1". The user's own number (myNumber) is skipped.
						participants = groupParticipants.split(",");
						AppointmentsHelper groupHelper;
						groupHelper = new AppointmentsHelper(context);
						groupHelper.open();
						// Reset on every pass, so only a participant equal to ownerMobile is
						// stored with "1".
						String admin = "0";
						// Keeps the chat screen to a single start even when several participants
						// are stored successfully.
						boolean chatStarted = false;
						for (int i = 0; i < participants.length; i++) {
							Log.d("group participant1", "-->"
									+ participants[i]);

							if (participants[i].equals(ownerMobile)) {
								admin = "1";
							} else {
								admin = "0";
							}
							if (!participants[i].equals(myNumber)
									&& !participants[i].equals("/nf/")) {
								Log.d("group participant1", "-->"
										+ participants[i]);
								// A false result from processGroupAction calls fin(). A true one,
								// for "newpart", starts the chat screen once.
								String status = "new";
								// Add new Participant
								if (!groupHelper
										.processGroupAction(contactNumber,
												participants[i], admin, status)) {
									fin();

								} else {
									if (action.equals("newpart") && !chatStarted) {
										context.startActivity(chatIntent);
										chatStarted = true;
										fin();
									}
								}

							}
						}

						groupHelper.close();

					} else {
						// A participant list with no comma is treated as a single number. Here
						// fin() runs before the chat screen starts, the reverse of the loop's
						// order.
						String admin = "";
						AppointmentsHelper groupHelper;
						groupHelper = new AppointmentsHelper(context);
						groupHelper.open();
						if (groupParticipants.equals(ownerMobile)) {
							admin = "1";
						} else {
							admin = "0";
						}
						if (!groupParticipants.equals(myNumber)
								&& !groupParticipants.equals("/nf/")) {
							Log.d("group participant1", "-->"
									+ groupParticipants);

							// Add new Participant
							String status = "new";
							if (!groupHelper.processGroupAction(
									contactNumber, groupParticipants, admin,
									status)) {
								fin();

							} else {
								if (action.equals("newpart")) {
									fin();
									context.startActivity(chatIntent);

								}
							}

						}
						groupHelper.close();
					}

				}
				// Runs on every "000" reply, whether or not any participant was stored.
				fin();
			} else {
				// Any status other than "000" is treated as the user already being in the group.
				// For other actions nothing happens and fin() is not called.
				if (action.equals("newpart")) {
					fin();
					Toast.makeText(context, "You already exist in this group",
							Toast.LENGTH_LONG).show();
					context.startActivity(contactListIntent);
				}
			}

		} else {
			// An empty reply with no error still closes the invitation screen.
			fin();
		}

	}

}

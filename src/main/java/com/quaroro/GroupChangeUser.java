/*
 * Sends one member number to the chat server in a background HTTP POST. Then, on the UI thread, it
 * reads the reply and, when its STATUS is "000", gives another member admin, owner and moderator
 * rights in the group's chat room and records the new owner in the local database. doInBackground
 * copies its seven string parameters into fields and returns the raw reply text, which
 * onPostExecute passes to handleResult. Failures travel in the errorMessage field, not in the
 * return value. The reply is unwrapped in three layers: the last XML text node, then Base64 to
 * UTF-8, then colon-separated KEY:VALUE pairs looked up by key.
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
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.packet.MUCAdmin;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

@SuppressLint("NewApi")
public class GroupChangeUser extends AsyncTask<String, String, String> {
	public static String userDataKey = "userdata";
	/**
	 * Static, so each new instance replaces the dialog that every other instance would dismiss.
	 */
	public static ProgressDialog progressDialog;
	private Context context;
	String response;
	String groupNumber, groupName,groupStatus,groupImage;
	/**
	 * These three statics are set from params[1] to params[3] in doInBackground and stay readable
	 * from other classes after the task ends.
	 */
	public static String userNumber;
	public static String ownerName;
	public static String adminUser;
	AllMethods allMethods;

	/**
	 * Set by either try block in doInBackground. A non-null value makes handleResult show an alert
	 * instead of reading the reply.
	 */
	private String errorMessage = null;
	String pendingText = "";

	/**
	 * MultiUserChat.grantAdmin/grantOwnership, in the form the server takes: it accepts admin and
	 * owner changes in the muc#admin namespace only, and answers those two methods' muc#owner
	 * requests with service-unavailable. Throws as they do when the room refuses.
	 */
	static void grantAffiliation(String room, String jid, String affiliation) throws XMPPException {
		MUCAdmin request = new MUCAdmin();
		request.setTo(room);
		request.setType(IQ.Type.SET);
		MUCAdmin.Item item = new MUCAdmin.Item(affiliation, null);
		item.setJid(jid);
		request.addItem(item);
		// The collector is registered before the request is sent, so a fast reply is not lost; it
		// matches the reply by the request's packet ID.
		PacketCollector collector = TymeApp.connection.createPacketCollector(new PacketIDFilter(request.getPacketID()));
		TymeApp.connection.sendPacket(request);
		// Waits at most Smack's configured reply timeout; null means nothing arrived in time.
		IQ answer = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
		// Removes the collector from the connection so it stops gathering packets, whether or not
		// a reply came.
		collector.cancel();
		if (answer == null || answer.getError() != null) {
			throw answer == null ? new XMPPException("No response from server.") : new XMPPException(answer.getError());
		}
	}

	/**
	 * The success path in handleResult casts this context to GroupInfo, so the task must be
	 * started from that screen for a change to complete.
	 */
	public GroupChangeUser(Context context) {
		this.context = context;
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("Changing admin..");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		allMethods = new AllMethods(context);
	}

	@Override
	protected void onPreExecute() {
		progressDialog.show();
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		String content = "";
		groupNumber = params[0];
		userNumber = params[1];
		ownerName = params[2];
		adminUser = params[3];
		groupName = params[4];
		groupStatus= params[5];
		groupImage= params[6];

		String url = allMethods.getchaturl() + "/k";
		Log.d("UpdateProfile", userNumber);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();

		try {
			postParams.add(new BasicNameValuePair("l", userNumber));

		} catch (Exception e) {
			errorMessage = e.getMessage();
			cancel(true);
		}
		String strResponse = "";
		BufferedReader reader = null;
		try {
			// readLine drops line breaks, so the lines are joined with no separator; for example
			// "<a>" and "x</a>" become "<a>x</a>".
			httpPost.setEntity(new UrlEncodedFormEntity(postParams));
			HttpResponse resp = httpClient.execute(httpPost);
			HttpEntity entity = resp.getEntity();
			InputStream is = entity.getContent();
			reader = new BufferedReader(new InputStreamReader(
					is));
			while ((content = reader.readLine()) != null) {
				strResponse += content;
			}

			content = strResponse;

		} catch (Exception e) {
			e.printStackTrace();
			errorMessage = e.getMessage();
			// whatever was read before the failure is returned
			content = strResponse;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
			// Runs on success and on failure, releasing the client's connections each time.
			httpClient.getConnectionManager().shutdown();
		}
		// Returns "" when nothing could be read. handleResult then does nothing beyond dismissing
		// the dialog, unless errorMessage was set.
		return content;
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

	protected void handleResult(String result) {
		// Dismissed first so the spinner goes away on every branch below.
		progressDialog.dismiss();
		if (errorMessage != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Alert")
					.setMessage(errorMessage)
					.setPositiveButton("Ok", new GroupChangeUserDialogListener(this))
					.create().show();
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

				// Each TEXT event overwrites tokenValue, so only the last one survives:
				// "<r><a>x</a><b>y</b></r>" yields "y". With no text node, the whole reply is
				// kept.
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
			try {
				// If decoding fails, parsedXML becomes "". The pair loop below then never runs and
				// no keys are found.
				byte[] data = Base64Utility.decode(parsedXML, 0);
				parsedXML = new String(data, "UTF-8");
			} catch (Exception e) {
				parsedXML = "";
				e.printStackTrace();

			}
			result = parsedXML;

			response = result;

			Log.d("Removefromgroup", "Removefromgroup2: " + response);

			String data;

			String[] keys = new String[15];
			String[] values = new String[15];

			data = response;
			try {

				int pairIndex = 0;
				// parse the data string of KEY:VALUE pairs
				while (data.length() > 0) {
					// Keys and values alternate. For example, "STATUS:000:OWNER:555" gives
					// keys[0]=STATUS, values[0]=000, keys[1]=OWNER, values[1]=555. A key with no colon
					// after it makes substring throw, and the catch keeps the pairs read so far. A
					// 16th pair overflows the arrays the same way. A value cannot contain ':'.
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

			// The lookup reads the parallel arrays filled above; slots after the last parsed pair
			// stay null.
			String status = Elma.allMethods.FindInArray(keys, values, "STATUS");

			// status 000 marks success
			if (status.equals("000")) {
				AppointmentsHelper appointmentsHelper;

				// The room grants need a non-null connection whose isConnected() returns true; otherwise no
				// local change is made.
				if (TymeApp.connection != null && TymeApp.connection.isConnected()) {
					try {

						// This object is used only for grantModerator. The two affiliation grants
						// go through grantAffiliation instead.
						MultiUserChat multiUserChat = new MultiUserChat(
								TymeApp.connection, groupNumber);
						// Affiliations belong to the bare JID; the room refuses a full one.
						grantAffiliation(groupNumber, adminUser
								+ "@chat.example", "admin");
						// If the admin grant throws, this grant, the moderator grant and the
						// database update are all skipped and only the toast is shown.
						grantAffiliation(groupNumber, adminUser
								+ "@chat.example", "owner");
						// grantModerator takes the room nickname: the member's full address at join.
						multiUserChat.grantModerator(adminUser
								+ "@chat.example/Mobile");

						// Changes in DB
						appointmentsHelper = new AppointmentsHelper(context);
						// The database changes only after all three room grants have succeeded.
						// The current user's owner mark is cleared before adminUser is marked with
						// "1".
						appointmentsHelper.open();
						appointmentsHelper.clearGroupOwner(groupNumber,Elma.allMethods.getMyMobile());
						
						appointmentsHelper.updateGroupOwner(groupNumber, adminUser, "1");
						appointmentsHelper.close();
						// Reopens GroupInfo for the same group with its name, status and image,
						// after endactivity is called on the current screen.
						Intent intent = new Intent(context, GroupInfo.class);
						intent.putExtra("from", "chat");
						intent.putExtra("groupnumber", groupNumber);
						intent.putExtra("groupname", groupName);
						intent.putExtra("groupstatus", groupStatus);
						intent.putExtra("groupimage", groupImage);
						((GroupInfo) context).endactivity();
						context.startActivity(intent);

					} catch (XMPPException e1) {
						e1.printStackTrace();
						Toast.makeText(
								context,
								"Action could not be completed. Try again later",
								Toast.LENGTH_LONG).show();
					}
				} else {
					// Reached when the connection is null or isConnected() returns false. Nothing
					// is changed in the room or the database.
					Toast.makeText(context,
							"Action could not be completed. Try again later",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(context,
						"Action could not be completed. Try again later",
						Toast.LENGTH_LONG).show();
			}

		}

	}

}

package com.quaroro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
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
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The owner removes a member: posts the REMOVEFROMGROUP payload to the chat server's "/k". On
 * STATUS "000" the member is kicked from the room, its groupdata row is deleted and GroupInfo's
 * list is rebuilt. params: group JID, payload, role (unused here), member number.
 */
public class AdminGroupRemoveUser extends AsyncTask {

	private Context context;
	ProgressDialog progressDialog;
	AllMethods methods;
	private String errorMessage = null;
	String groupJid, payload, memberNumber;

	public AdminGroupRemoveUser(Context c) {
		context = c;
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("Removing participant..");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		methods = new AllMethods(c);
	}

	protected String sendRemoveRequest(String... params) {
		groupJid = params[0];
		payload = params[1];
		memberNumber = params[3];
		String response = "";
		DefaultHttpClient client = new DefaultHttpClient();
		BufferedReader reader = null;
		try {
			HttpPost post = new HttpPost(methods.getchaturl() + "/k");
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("l", payload));
			post.setEntity(new UrlEncodedFormEntity(pairs));
			reader = new BufferedReader(new InputStreamReader(
					client.execute(post).getEntity().getContent()));
			String line;
			while ((line = reader.readLine()) != null) {
				response = response + line;
			}
		} catch (Exception e) {
			e.printStackTrace();
			errorMessage = e.getMessage();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (Exception e) {
			}
			client.getConnectionManager().shutdown();
		}
		return response;
	}

	protected void handleResponse(String result) {
		progressDialog.dismiss();
		if (errorMessage != null) {
			new AlertDialog.Builder(context).setTitle("Alert").setMessage(errorMessage)
					.setPositiveButton("Ok", new AdminRemoveDialogListener(this)).create().show();
			return;
		}
		// The reply is XML whose last text node is Base64 of "KEY:VALUE:...".
		String text = result;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(result));
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
				if (eventType == XmlPullParser.TEXT) {
					text = parser.getText();
				}
			}
		} catch (Exception e) {
		}
		try {
			text = new String(Base64Utility.decode(text, 0), "UTF-8");
		} catch (Exception e) {
			text = "";
		}
		Log.d("Removefromgroup", "AdminRemove: " + text);

		String[] keys = new String[15];
		String[] values = new String[15];
		try {
			for (int i = 0; text.length() > 0; i++) {
				int sep = text.indexOf(':');
				keys[i] = text.substring(0, sep);
				text = text.substring(sep + 1);
				sep = text.indexOf(':');
				if (sep < 0) {
					values[i] = text;
					text = "";
				} else {
					values[i] = text.substring(0, sep);
					text = text.substring(sep + 1);
				}
			}
		} catch (Exception e) {
		}

		if (Elma.allMethods.FindInArray(keys, values, "STATUS").equals("000")) {
			if (TymeApp.connection != null && TymeApp.connection.isConnected()) {
				try {
					// The room nickname is the member's full address at join.
					new MultiUserChat(TymeApp.connection, groupJid).kickParticipant(memberNumber + "@chat.example/Mobile",
							"Removed by the group admin");
				} catch (XMPPException e) {
					// A member who is not in the room now cannot be kicked; the removal stands.
					e.printStackTrace();
				}
			}
			AppointmentsHelper db = new AppointmentsHelper(context);
			db.open();
			db.deleteGroupMember(groupJid, memberNumber);
			db.close();
			((GroupInfo) context).createViewFromList();
		} else {
			Toast.makeText(context, "Participant could not be removed. Try again later", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return sendRemoveRequest((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResponse((String) result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog.show();
		super.onPreExecute();
	}
}

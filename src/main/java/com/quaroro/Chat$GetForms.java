/*
 * Fetches the forms offered for a chat with an HTTP POST off the UI thread, then hands them to the
 * owning Chat on the UI thread. doInBackground posts the chat id as field "l" and returns the
 * whole response body, recording any exception's message in error. onPostExecute either shows that
 * message in an alert or takes the last XML text node of the reply and decodes it with
 * Base64Utility as UTF-8. Depending on chat.useFormList, the result then fills chat.formIds and
 * chat.formNames for showListDialog, or goes straight to chat.showformdialog.
 */
package com.quaroro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Chat$GetForms extends AsyncTask<String, Integer, String> {
	/** progress dialog shown while the forms are fetched. */
	public ProgressDialog progressDialog;
	/** application context. */
	private Context context;
	public String chatJid;
	String pendingText = "";
	final Chat chat;

	/** Async Task Variables */
	private String error = null;

	/**
	 * The dialog is only built here. onPreExecute shows it, and onPostExecute dismisses it on both
	 * the error and the success path.
	 */
	public Chat$GetForms(Chat chat, Context context) {
		this.chat = chat;
		this.context = context;
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("Connecting [:)]...\nPlease Wait..");
		progressDialog.setCancelable(true);
	}

	@Override
	protected String doInBackground(String... params) {
		chatJid = params[0];
		// The target URL is whatever chat.helper.enae returns for the fixed argument, and it is
		// computed on the background thread.
		String url = chat.helper
				.enae("3PRlMSYYhLbQCK6iY7+ccfEr0eT/bIqJ1csKFCwOj8Xq74PljDkpHyNf7AN9ArSr18oJ9A8JhStpAGuDfKDk5g==");

		DefaultHttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);
		List postParams = new ArrayList();
		// If building the pair fails, its message is recorded in error and cancellation is
		// requested. After cancel(true), AsyncTask skips onPostExecute.
		try {
			postParams.add(new BasicNameValuePair("l", chatJid));
		} catch (Exception e) {

			error = e.getMessage();
			this.cancel(true);
		}

		String line = "";
		StringBuilder total = new StringBuilder();
		try {

			post.setEntity(new UrlEncodedFormEntity(postParams));
			HttpResponse response = client.execute(post);
			HttpEntity entity = response.getEntity();
			InputStream content = entity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					content));

			// Lines are appended without separators, so any line breaks in the reply are gone
			// before it is parsed as XML.
			while ((line = reader.readLine()) != null) {
				total.append(line);
			}
			reader.close();

		} catch (Exception e) {
			e.printStackTrace();
			error = e.getMessage();

		} finally {
			// Runs on success and failure alike, so the client's connections are released either
			// way.
			client.getConnectionManager().shutdown();
		}
		// After a failure this returns whatever was read so far, possibly nothing. onPostExecute
		// ignores it because error is set.
		return total.toString();
	}

	@Override
	protected void onPreExecute() {
		progressDialog.show();
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(String result) {

		// A recorded error wins over any partial body: only the alert is shown.
		if (error != null) {
			progressDialog.dismiss();


			new AlertDialog.Builder(context).setTitle("Alert")
					.setMessage(error)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

						}
					}).create().show();

		} else {
			progressDialog.dismiss();

			// Falls back to the raw response when it holds no XML text
			String content = result;

			try {

				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser parser = factory.newPullParser();

				parser.setInput(new StringReader(result));
				int eventType = parser.getEventType();
				// Each TEXT event overwrites content, so the last text node wins: for
				// "<r><a>x</a><b>y</b></r>" content ends as "y". A parse failure leaves whatever
				// value had been reached, which is the raw reply if no text came first.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.TEXT) {
						content = parser.getText();
					}
					eventType = parser.next();
				}

			} catch (Exception e) {

			}

			// An empty reply and text that fails to decode both end in the same "No forms
			// available" toast.
			if (!content.equals("")) {
				String formText = "";

				try {

					byte[] decoded = Base64Utility.decode(content, 0);
					formText = new String(decoded, "UTF-8");

				} catch (Exception e) {
					formText = "";
					e.printStackTrace();
				}

				if (formText.equals("")) {

					Toast.makeText(context,
							"No forms available for " + chat.chatname,
							Toast.LENGTH_LONG).show();

				} else {

					// formText holds alternating label:value items. For example,
					// "FORMID:1,2:FORMNAME:Pay,Buy" gives labels FORMID and FORMNAME with values
					// "1,2" and "Pay,Buy".
					if (chat.useFormList == true) {
						String parts[] = formText.split(":");
						// The arrays are sized to half the item count, so 4 items give 2 slots. An
						// odd trailing item overruns them, and the empty catch keeps the pairs
						// stored so far.
						String[] labels = new String[parts.length / 2];
						String[] values = new String[parts.length / 2];

						try {
							int count = 0;
							while (formText.length() > 0) {

								int colon = formText.indexOf(':');
								String label = formText
										.substring(0, colon);
								formText = formText.substring(colon + 1);
								int nextColon = formText.indexOf(':');

								// With no colon left, the rest of the text is the final value and
								// the loop ends.
								if (nextColon < 0) {

									labels[count] = label;
									values[count] = formText;
									formText = "";

								} else {
									labels[count] = label;
									values[count] = formText
											.substring(0, nextColon);
									formText = formText
											.substring(nextColon + 1);

								}
								count++;
							}

						} catch (Exception e) {

						}

						String formIdList = Elma.allMethods.FindInArray(
								labels, values, "FORMID");
						String formNameList = Elma.allMethods.FindInArray(
								labels, values, "FORMNAME");

						// splitString trims each comma-separated entry. showListDialog maps the
						// picked index i of formNames to formIds[i], so both lists must line up.
						chat.formIds = chat.splitString(formIdList, ",");

						chat.formNames = chat.splitString(formNameList, ",");
						chat.showListDialog();

					} else {
						// Otherwise the decoded text itself is treated as a form definition and
						// built by buildForm.
						chat.showformdialog(formText);
					}

				}

			} else {
				Toast.makeText(context,
						"No forms available for " + chat.chatname,
						Toast.LENGTH_LONG).show();

			}
		}
	}

}

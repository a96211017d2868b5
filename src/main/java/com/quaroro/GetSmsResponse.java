/*
 * Polls the server to learn whether a registration step confirmed by SMS has completed.
 * checkStatus runs off the UI thread and posts params[0] as form field "l" to a URL returned by
 * methods.enae, returning the raw body. handleResponse runs on the UI thread: it takes the XML
 * text, Base64-decodes it, splits it into KEY:VALUE pairs and reads STATUS. On "000" it closes
 * SendSms's progress dialog, calls the callback and opens Elma with registration data. Otherwise
 * it starts a new task with the same start time until two minutes have passed, then shows the
 * MESSAGE value in an alert. The constructor and handleResponse read static state in SendSms and
 * Registration_1, which must be filled in before the first run.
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
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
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
public class GetSmsResponse extends AsyncTask {
	
	AllMethods methods;
	
	private String errorMessage = null;
	String decodedResponse;
	/**
	 * Static copy of the last request posted; each poll overwrites it.
	 */
	public static String lastRequest;
	
	String pendingText = "";
	Context context;
	/**
	 * startTime is passed unchanged to every follow-up task, so the two-minute window is measured
	 * from the first poll; lastCheckTime is stamped on each non-success reply.
	 */
	long lastCheckTime, startTime;
	private TaskCallback callback;
	int retryCount = 0;
	
	public GetSmsResponse(Context context,
                          long startTime,TaskCallback callback) {

		this.context = context;
		this.startTime = startTime;
		this.callback = callback;
		methods = new AllMethods(context);
		// SendSms.progressDialog must already exist when this task is constructed.
		SendSms.progressDialog.setMessage("Finalizing...\nPlease Wait..");
	}

	String serviceCode = "YOUR_SERVICE_CODE";
	
	protected String checkStatus(String... params) {
		lastRequest = params[0];
		// The endpoint URL is produced at run time by methods.enae from the stored string.
		String url = methods.enae("3PRlMSYYhLbQCK6iY7+ccfEr0eT/bIqJ1csKFCwOj8Xq74PljDkpHyNf7AN9ArSr18oJ9A8JhStpAGuDfKDk5g==");

		String result = "";

		DefaultHttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);

		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		try {
			pairs.add(new BasicNameValuePair("l", lastRequest));

		} catch (Exception e) {
			errorMessage = e.getMessage();
			{
				cancel(true);
			}
		}

		try {
			post.setEntity(new UrlEncodedFormEntity(pairs));

			// Any network or stream exception sets errorMessage, and the partial body collected so
			// far is still returned.
			InputStream inputStream = client.execute(post).getEntity()
					.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputStream));
			String line1 = "";

			while ((line1 = reader.readLine()) != null) {
				result += line1;
			}
			reader.close();
		

		} catch (Exception e) {
			e.printStackTrace();
			errorMessage = e.getMessage();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return result;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return checkStatus((String[]) params);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Object getResult) {
		
		handleResponse((String) getResult);

	}

	protected void handleResponse(String result) {

		// After a transport error only a generic alert is shown and no further poll is scheduled.
		if (errorMessage != null) {
			
				new AlertDialog.Builder(context)
						.setTitle("Alert")
						.setMessage("Dear Customer, the mobile application encountered a problem and is unable to complete your request. Please try again after sometime.")
						.setPositiveButton("Ok",
								new SmsResponseDismissListener(GetSmsResponse.this))
						.create().show();
			
		} else {
			Log.d("RESULT", result);
			try {
				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();

				xpp.setInput(new StringReader(result));
				int eventType = xpp.getEventType();
				// The last text node in the XML becomes the payload; a parse failure leaves the
				// raw body unchanged.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.TEXT) {
						result = xpp.getText();
					}

					eventType = xpp.next();
				}
			} catch (Exception e) {

			}
			if (!result.equals("")) {

				Log.d("getsms", result);
				try {

					byte[] decoded = Base64Utility.decode(result, 0);
					decodedResponse = new String(decoded, "UTF-8");
					Log.d("getsmsunencoded", decodedResponse);

				} catch (UnsupportedEncodingException e) {
					// A failed decode leaves decodedResponse empty, so no pairs are parsed below.
					decodedResponse = "";
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					decodedResponse = "";
					e.printStackTrace();
				}

				String[] response = decodedResponse.split(":");

				String remaining = decodedResponse;
				// Arrays get one slot per key/value pair: "STATUS:000:MESSAGE:ok" splits into 4
				// fields, giving 2 slots.
				String[] keys = new String[response.length/2];
				String[] values = new String[response.length/2];

				// split "KEY:VALUE:KEY:VALUE..." into keys and values; malformed input stops the split
				try {
					// Each pass takes the text before the first colon as the key and the next
					// segment as the value; for "STATUS:000:MESSAGE:ok" it yields STATUS=000, then
					// MESSAGE=ok with remaining emptied. A missing colon or a full array throws
					// and ends the split, keeping the pairs already read.
					for (int counter = 0; remaining.length() > 0; counter++) {

						String value;
						int keyEnd = remaining.indexOf(':');
						keys[counter] = remaining.substring(0, keyEnd);
						remaining = remaining.substring(keyEnd + 1);
						int valueEnd = remaining.indexOf(':');

						if (valueEnd < 0) {
							value = remaining;
							remaining = "";
						} else {
							value = remaining.substring(0, valueEnd);
							remaining = remaining.substring(valueEnd + 1);
						}

						values[counter] = value;
					}
				} catch (Exception e) {
				}

				Elma.allMethods.FindInArray(keys, values, "KEY");
				String statusofrequest = Elma.allMethods.FindInArray(keys,
						values, "STATUS");
						Elma.allMethods.FindInArray(keys, values, "BANKS");

				String failedmsg =Elma.allMethods.FindInArray(keys, values, "MESSAGE"); 
				String accountsList =Elma.allMethods.FindInArray(keys, values, "TYPEOFACCOUNTS");

				// "/nf/" is the value FindInArray gives for an absent key here; a fallback text
				// replaces it so the final alert always has a message.
				if (failedmsg.equals("/nf/"))
				{
					failedmsg="There was an error,sorry!";
				}
				if (accountsList.equals("/nf/"))
				{

				}

				// Registration_1.cachedEmail is what gets sent as the MOBILENUMBER value below.
				String mobileNumber = Registration_1.cachedEmail;
				String country = Registration_1.selectedCountry;
				String firstname =Registration_1.cachedName;
				
				Intent homeIntent = new Intent(context, Elma.class);
				// NEW_TASK lets the activity start from a context that may not be an Activity.
				homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (statusofrequest.equals("000")) {

					// Elma receives a colon-separated string: Registration_1.extraData followed by
					// "IMEI:<imei>:MOBILENUMBER:<number>:".
					homeIntent.putExtra("datastuff",Registration_1.extraData+"IMEI:"
							+ Registration_1.imei + ":MOBILENUMBER:"
							+ mobileNumber + ":");
					// The dialog is dismissed and the callback called before Elma starts.
					SendSms.progressDialog.dismiss();
					callback.done();
					context.startActivity(homeIntent);

				} else {
					lastCheckTime = System.currentTimeMillis();

					// keep polling for up to two minutes, showing elapsed time as progress
					double progress = (((double) (lastCheckTime - startTime))
							/ 120000 * 100.0);
					int progressint = (int) progress;

					// The next poll starts as soon as this reply is handled, with no delay, so the
					// polling rate is bounded only by the round trip.
					if (lastCheckTime < startTime + 120000) {
						SendSms.progressDialog.setProgress(progressint);
						String encodedRequest = SendSms.encodedRequest ;
						// A new instance is needed because an AsyncTask runs only once; the retry
						// sends SendSms.encodedRequest rather than lastRequest.
						new GetSmsResponse(context, startTime,callback)
								.execute(new String[]{encodedRequest});
					} else {
						// Once the window has passed, the dialog closes and the server MESSAGE, or
						// the fallback text, is shown.
						SendSms.progressDialog.dismiss();
						new AlertDialog.Builder(context)
								.setTitle("Alert")
								.setMessage(failedmsg)
								.setPositiveButton("Ok",
										new SmsResponseRegisterListener(
												GetSmsResponse.this))
								.create().show();

					}

				}
			} else {
				Toast.makeText(context, "There was an error, please try again",
						Toast.LENGTH_LONG).show();
			}
		}
	}

}

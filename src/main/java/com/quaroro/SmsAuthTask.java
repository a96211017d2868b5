package com.quaroro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Posts the encoded SMS request in the background behind a blocking progress dialog, then acts on
 * the reply's STATUS field.
 */
class SmsAuthTask extends AsyncTask
{
	final Registration_1 registration;
	private ProgressDialog progressDialog;

	SmsAuthTask(Registration_1 registration)
	{
		super();
		this.registration = registration;
		// Created in the constructor, so the task must be built with a live activity as context.
		progressDialog = new ProgressDialog(registration);
	}

	protected String sendRequest(String... params)
	{
		String request = params[0];
		String url = registration.methods
				.enae("3PRlMSYYhLbQCK6iY7+ccfEr0eT/bIqJ1csKFCwOj8Xq74PljDkpHyNf7AN9ArSr18oJ9A8JhStpAGuDfKDk5g==");
		DefaultHttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		try
		{
			// The whole encoded request travels as the single form field "l".
			nameValuePairs.add(new BasicNameValuePair("l", request));
		}
		catch (Exception ex)
		{
			registration.defaultCode = ex.getMessage();
		}

		// Stays "" on any failure, on which parseResponse says the connection failed; the error
		// text goes to defaultCode.
		String responseString = "";
		BufferedReader r = null;

		try
		{
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = client.execute(post);
			InputStream ins = response.getEntity().getContent();
			r = new BufferedReader(new InputStreamReader(ins));
			String line = null;

			// Lines are joined without separators, so newlines in the body are dropped.
			while ((line = r.readLine()) != null)
			{
				responseString += line;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			registration.defaultCode = ex.getMessage();
		}
		finally
		{
			try
			{
				if (r != null)
				{
					r.close();
				}
			}
			catch (Exception e)
			{
			}
			client.getConnectionManager().shutdown();
		}

		return responseString;
	}

	protected void parseResponse(String response)
	{
		// Dismissed before any early return, so the non-cancelable dialog never stays up.
		progressDialog.dismiss();

		if (response.equals(""))
		{
			AlertDialog.Builder bld = new AlertDialog.Builder(registration);
			bld.setTitle("Info").setMessage("Connection failed! Please try again")
					.setPositiveButton("Ok", new ErrorDialogListener(this));
			AlertDialog dialog = bld.create();
			dialog.show();
			return;
		}

		// Falls back to the raw response when it cannot be parsed as XML
		String text = response;

		try
		{
			// Only the last TEXT node is kept; a parse error leaves the raw response or the last
			// text seen.
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(response));
			int eventType = xpp.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType)
				{
				case XmlPullParser.TEXT:
					text = xpp.getText();
					break;
				}

				eventType = xpp.next();
			}
		}
		catch (Exception e)
		{
		}

		// Shorter text is ignored without any message to the user.
		if (text.length() >= 3)
		{
			// The text is Base64 of a UTF-8 "NAME:VALUE:NAME:VALUE" string.
			byte[] responseBytes = Base64Utility.decode(text, 0);
			try
			{
				text = new String(responseBytes, "UTF-8");
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}

			// Separate out the response elements
			String[] colons = text.split(":");
			// Half the colon-split fields: "STATUS:000:CUSTOMERID:7" splits into 4 and gives 2
			// pairs. An unpaired trailing field ends parsing in the catch below, keeping earlier
			// pairs.
			String[] names = new String[colons.length / 2];
			String[] values = new String[colons.length / 2];

			int num = 0, next = 0;
			try
			{
				// Each pass takes one name and one value; the last value runs to the end of the
				// text.
				while (text.length() > 0)
				{
					next = text.indexOf(':');
					names[num] = text.substring(0, next);
					text = text.substring(next + 1);

					next = text.indexOf(':');
					if (next < 0)
					{
						values[num] = text;
						text = "";
					}
					else
					{
						values[num] = text.substring(0, next);
						text = text.substring(next + 1);
					}
					num++;
				}
			}
			catch (Exception ex)
			{
			}

			String statusString = Elma.allMethods.FindInArray(names, values, "STATUS");
			// 000 opens SMS validation, 001 saves the customer id and asks for a restart, anything
			// else shows an error.
			if (statusString.equals("000"))
			{
				Intent validateSmsActivity = new Intent(registration, ValidateSMS.class);
				registration.startActivity(validateSmsActivity);
			}
			else if (statusString.equals("001"))
			{
				// Retrieve the customer id
				String customerId = Elma.allMethods.FindInArray(names, values, "CUSTOMERID");

				// Save user account information
				Elma.allMethods.saveCustomerID(customerId);

				AlertDialog.Builder bld = new AlertDialog.Builder(registration);
				bld.setTitle("Info")
						.setMessage(
								"Your details have been successfully received.Please restart the application to continue.Thank you.")
						.setPositiveButton("Ok", new FinishDialogListener(this));
				AlertDialog dialog = bld.create();
				dialog.show();
			}
			else
			{
				AlertDialog.Builder bld = new AlertDialog.Builder(registration);
				bld.setTitle("Info").setMessage("There was an Error,Please try again later")
						.setPositiveButton("Ok", new ErrorDialogListener(this));
				AlertDialog dialog = bld.create();
				dialog.show();
			}
		}
	}

	@Override
	protected void onPreExecute()
	{
		// Not cancelable, so the user waits until parseResponse dismisses it.
		progressDialog.setMessage("Connecting ...\nPlease Wait..");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected Object doInBackground(final Object[] params)
	{
		return sendRequest((String[]) params);
	}

	@Override
	protected void onPostExecute(final Object result)
	{
		parseResponse((String) result);
	}
}

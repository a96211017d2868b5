/*
 * Sends an HTTP GET to Elma.serverUrl with the URL-encoded query as parameter c, showing a
 * progress dialog meanwhile. The background step keeps only the first line of a 200 response.
 * onPostExecute decodes that line from Base64 as UTF-8 and, if the result is not empty, passes it
 * to owner.showresultdialog. A failure sets errorMessage. Connect timeouts, bad URIs and illegal
 * states cancel the task, so onCancelled shows the alert. Other IOExceptions cancel only on SDK 9
 * and below; on newer versions they reach the alert in onPostExecute.
 */
package com.quaroro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

	class ServerRequestTask extends AsyncTask<String, Void, Void> {
		final Chat_MultipleWindows owner;
		/**
		 * A non-null value marks a failure, and then both end callbacks show the error alert
		 * instead of a result.
		 */
		private String errorMessage = null;
		private ProgressDialog progressDialog;
		/**
		 * Holds the raw first line of the body until onPostExecute replaces it with the decoded
		 * text.
		 */
		String response = "";

		ServerRequestTask(Chat_MultipleWindows owner){
			this.owner = owner;
			this.progressDialog = new ProgressDialog(owner);
		}

		@Override
		protected Void doInBackground(String... arg05) {
			
			String query = arg05[0];			

			query = Elma.urlEncode(query);
			
			// The encoded query becomes the value of c, as in serverUrl?c=<encoded>.
			String finalURL = Elma.serverUrl + "?c=" + query;
			HttpClient client = null;
			try {
			BasicHttpParams httpParameters = new BasicHttpParams();
			// Connect timeout 9000 ms and read timeout 19000 ms, that is 9 s and 19 s.
			int timeoutConnection = 9000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 19000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			client = new DefaultHttpClient(httpParameters);
			HttpGet request = new HttpGet();
			
				request.setURI(new URI(finalURL));
			
			HttpResponse response = client.execute(request);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode == 200) {
				
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						content));
				String line;
				// Only the first line is kept; readLine gives null for an empty body.
				try {
					line = reader.readLine();
				} finally {
					reader.close();
				}
				this.response = line;

			} else {
				// A non-200 status closes the body stream and becomes an IOException with the
				// reason phrase, which is handled like any other I/O failure.
				response.getEntity().getContent().close();
				throw new IOException(statusLine.getReasonPhrase());
			}
			} catch (ConnectTimeoutException ex1) {
				this.errorMessage = ex1.getMessage();
				cancel(true);
			} catch (IOException ex) {
				this.errorMessage = ex.getMessage();
				// On SDK 9 and below the task is cancelled and onCancelled shows the alert. On
				// later versions it completes and onPostExecute shows the same alert.
				if(Build.VERSION.SDK_INT <= 9){
					cancel(true);
				}				
			} catch (URISyntaxException ex2) {
				this.errorMessage = ex2.getMessage();
				cancel(true);
			} catch (IllegalStateException ex3) {
				this.errorMessage = ex3.getMessage();
				cancel(true);
			} finally {
				// Shutting down the connection manager releases the client's connections on
				// success and on every failure.
				if (client != null)
					client.getConnectionManager().shutdown();
			}

			return null;
		}

		/**
		 * After cancel(true), AsyncTask calls onCancelled instead of this method, so cancelled
		 * runs dismiss the dialog and show the alert there.
		 */
		@Override
		protected void onCancelled() {
			progressDialog.dismiss();
			// A cancellation without an errorMessage only dismisses the progress dialog.
			if (this.errorMessage != null) {
				new AlertDialog.Builder(owner)
				.setTitle("Alert")
				.setMessage("There was an error")
				.setPositiveButton("Ok", new ErrorDialogDismissListener(this))
				.create().show();
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			if (this.errorMessage != null) {
				new AlertDialog.Builder(owner)
				.setTitle("Alert")
				.setMessage("There was an error")
				.setPositiveButton("Ok", new ErrorDialogDismissListener(this))
				.create().show();
			}else{
			try{
				// If decoding throws, response becomes empty, so no result dialog appears.
				byte [] data = Base64Utility.decode(response, 0);
				response = new String(data, "UTF-8");			
			}catch (Exception e) {
				response = "";
				e.printStackTrace();
			}
			
			if(!response.equals(""))
				owner.showresultdialog(response);
			}
		}

		@Override
		protected void onPreExecute() {
			// If the progress dialog cannot be shown, an alert appears instead and the request
			// still runs.
			try{
				progressDialog.setMessage("Connecting [:)]...\nPlease Wait..");
				progressDialog.show();
			}catch (Exception e) {
				new AlertDialog.Builder(owner)
				.setTitle("Error")
				.setMessage("There was an error!")
				.setPositiveButton("Ok", new RetryDialogDismissListener(this))
				.create().show();
			}			
		}
	}

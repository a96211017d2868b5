/*
 * Pings a server in the background with a GET request whose query is '?c=mp' followed by the
 * URL-encoded first parameter. doInBackground hands the work to pingServer, and onPostExecute
 * passes its result to handleResult.
 */
package com.quaroro;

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

class ElmaUrlPingTask extends AsyncTask<String, Void, String> {
	final AllMethods methods;

	ElmaUrlPingTask(AllMethods methods) {
		this.methods = methods;
	}

	protected String pingServer(String... params) {
		String currentDateandTime = params[0];
		String baseUrl = methods.getElmaUrl();
		// An empty configured URL is replaced by the one enae returns for methods.resultText.
		if (baseUrl.equals("")) {
			baseUrl = methods.enae(methods.resultText);
		}
		String url = baseUrl + "?c=mp" + AllMethods.urlEncode(currentDateandTime);
		HttpClient httpClient = null;
		try {
			BasicHttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			int timeoutConnection = 20000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT)
			// in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 20000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			httpClient = new DefaultHttpClient(httpParameters);
			HttpGet httpGet=new HttpGet();
			httpGet.setURI(new URI(url));
			HttpResponse response = httpClient.execute(httpGet);
			StatusLine status = response.getStatusLine();
			// For a 200 reply only the first body line is read before the reader is closed; the
			// method then falls through to return the empty string.
			if (status.getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
				String raw_string = null;
				raw_string = buffer.readLine();
				buffer.close();
			} else {
				// The body is closed to release the connection before the reason phrase is raised
				// as an IOException.
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				content.close();
				throw new IOException(status.getReasonPhrase());

			}
		} catch (ConnectTimeoutException e) {
			// ConnectTimeoutException is an IOException, so this clause must come first; a
			// cancelled task gets onCancelled instead of onPostExecute.
			cancel(true);
		} catch (IOException e) {
			// Above API level 9 an I/O error or a non-200 reply returns null to handleResult; on
			// older levels the task is cancelled.
			if (Build.VERSION.SDK_INT > 9)
				return null;
			else
				cancel(true);
		} catch (URISyntaxException e) {
			cancel(true);
		} finally {
			// Runs on every path, including the early return above, so any client that was created
			// has its connections shut down.
			if (httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}
		return "";
	}

	protected void handleResult(String result) {
	}

	@Override
	protected String doInBackground(String... params) {
		return pingServer(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}
}

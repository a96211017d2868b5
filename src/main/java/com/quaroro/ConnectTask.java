/*
 * Sends one encoded request string to the server on a background thread and gives the first line
 * of the reply to the Elma activity. onPreExecute marks the activity as loading, refreshes its
 * coordinates from the last known GPS or network location and shows a cancelable progress dialog.
 * doInBackground then runs sendRequest, which either writes activity.serverResponse or records
 * errorMessage. Completion reaches showResult through onPostExecute, or through onCancelled when
 * sendRequest cancels the task. showResult clears the loading flag, closes the dialog, and then
 * either shows an alert or calls ProcessNextSteps.
 */
package com.quaroro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.location.LocationManager;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

class ConnectTask extends AsyncTask<String, Void, Void> {

    /**
     * Activity whose loading flag, location fields and serverResponse this task writes, from the
     * UI thread and from the background thread.
     */
    final Elma activity;
    /**
     * Set by sendRequest on each caught failure. A non-null value makes showResult alert instead
     * of continuing, and it is the only case in which onCancelled reports anything.
     */
    private String errorMessage = null;
    private ProgressDialog progressDialog;

    ConnectTask(Elma activity) {

        this.activity = activity;
        // One dialog per task, configured and shown in onPreExecute and dismissed in showResult.
        this.progressDialog = new ProgressDialog(this.activity);

    }


    protected void onPreExecute() {
        try {
            activity.loading = true;
            activity.networkLocation = activity.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            activity.gpsLocation = activity.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            // The GPS location takes precedence over the network one. When neither exists, the
            // activity keeps whatever coordinates it already held.
            if (activity.gpsLocation != null) {
                activity.latitude = activity.gpsLocation.getLatitude();
                activity.longitude = activity.gpsLocation.getLongitude();
            } else if (activity.networkLocation != null) {
                activity.latitude = activity.networkLocation.getLatitude();
                activity.longitude = activity.networkLocation.getLongitude();
            }

            // The two messages differ only in their trailing dots: one dot when both coordinates
            // are non-zero, two otherwise. For example, latitude 0 with longitude 12.5 gets the
            // two-dot text.
            if (activity.latitude == 0 && activity.longitude == 0) {
                progressDialog.setMessage("Connecting [:)]...\nPlease Wait..");
            } else {
                progressDialog.setMessage((activity.latitude != 0 && activity.longitude != 0) ? "Connecting [:)]...\nPlease Wait." : "Connecting [:)]...\nPlease Wait..");
            }

            progressDialog.setCancelable(true);
            progressDialog.show();
        } catch (Exception e) {
            // A failure while reading locations or showing the dialog is reported with the
            // activity's errorText. The exception is caught here, so doInBackground still runs
            // afterwards.
            new AlertDialog.Builder(activity)
                    .setTitle("Error")
                    .setMessage(activity.errorText)
                    .setPositiveButton("Ok", new ConnectErrorDismissListener(this))
                    .create()
                    .show();
        }

    }

    @Override
    protected Void doInBackground(String... params) {
        return sendRequest(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        showResult(result);
    }

    @Override
    protected void onCancelled() {
        // A cancel with no recorded error leaves the progress dialog open and the loading flag
        // set.
        if (errorMessage != null) {
            showResult(null);
        }
    }

    protected Void sendRequest(String... params) {

        // Only params[0] is sent, run through Elma.urlEncode and passed as the c query value on
        // Elma.serverUrl.
        String data = params[0];
        data = Elma.urlEncode(data);
        String dataString = Elma.serverUrl + "?c=" + data;

        HttpClient client = null;
        try {
            // 60000 ms is one minute, allowed both for connecting and for each wait on data.
            HttpParams httpParameters = new BasicHttpParams();
            // Set the timeout in milliseconds until a connection is established.
            int timeoutConnection = 60000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            int timeoutSocket = 60000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

            client = new DefaultHttpClient(httpParameters);
            HttpGet httpget = new HttpGet();

            httpget.setURI(new URI(dataString));
            HttpResponse response = client.execute(httpget);
            StatusLine statusLine = response.getStatusLine();

            // Only HTTP 200 is accepted, and only the first body line is kept. readLine returns
            // null for an empty body, so serverResponse can be null on success.
            if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line;
                try {
                    line = reader.readLine();
                } finally {
                    reader.close();
                }
                activity.serverResponse = line;
            } else {
                // Other statuses close the body stream so the connection can be released. They are
                // then rethrown as an IOException carrying the reason phrase, which the handler
                // below records.
                response.getEntity().getContent().close();
                throw new IOException(statusLine.getReasonPhrase());
            }
        } catch (ConnectTimeoutException e) {
            // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, which
            // then calls showResult for this error.
            errorMessage = e.getMessage();
            cancel(true);
        } catch (IOException e) {
            // ConnectTimeoutException is a subtype of IOException, so it must be caught first.
            // Here, the task is cancelled only on Gingerbread or older. Otherwise it ends
            // normally, and onPostExecute still shows the alert because errorMessage is set.
            errorMessage = e.getMessage();
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD) {
                cancel(true);
            }
        } catch (URISyntaxException e) {
            // Raised when the built string is not a valid URI, for example if the encoded payload
            // leaves illegal characters.
            errorMessage = e.getMessage();
            cancel(true);
        } catch (IllegalStateException e) {
            errorMessage = e.getMessage();
            cancel(true);
        } finally {
            // client is null only if setup threw before it was constructed. Shutdown releases the
            // connection whichever branch ran.
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        return null;
    }

    /**
     * Runs on the UI thread from onPostExecute or onCancelled; result is always null here.
     */
    protected void showResult(Void result) {
        activity.loading = false;
        try {
            // Any exception from dismiss is ignored, so the alert or the next step still runs.
            progressDialog.dismiss();
        } catch (Exception e) {
        }
        if (this.errorMessage != null) {
            new AlertDialog.Builder(activity)
                    .setTitle("Alert")
                    .setMessage(activity.alertText)
                    .setPositiveButton("Ok", new ConnectAlertDismissListener(this))
                    .create()
                    .show();
        } else {
            // Reached only when no error was recorded; serverResponse already holds the reply's
            // first line.
            activity.ProcessNextSteps();
        }
    }
}

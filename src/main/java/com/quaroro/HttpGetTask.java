/*
 * Runs one GET request off the UI thread: the string passed to execute goes through Elma.urlEncode
 * into the c parameter of Elma.serviceUrl, the first line of a 200 response is kept, and on the UI
 * thread it is Base64-decoded and passed to chat.showresultdialog. A progress dialog covers the
 * request from onPreExecute until onPostExecute. Caught failures store their message in
 * errorMessage, which onPostExecute checks to show an alert instead of the result; some failures
 * also cancel the task, and onCancelled routes back into onPostExecute so the dialog is still
 * dismissed.
 */
package com.quaroro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;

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

class HttpGetTask extends AsyncTask<String, Void, Void> {

final Chat chat;

    HttpGetTask(Chat chat)
    {
        this.chat = chat;
        // Created here so onPreExecute and onPostExecute work on the same dialog, with Chat as its
        // context.
        progressDialog = new ProgressDialog(chat);
    }

    /**
     * Stays null on success; a caught failure stores its message here, and onPostExecute tests it
     * to choose between the alert and the result.
     */
    private String errorMessage = null;
    private ProgressDialog progressDialog;
    /**
     * Holds the first response line, later replaced by its decoded text; it starts empty so a
     * result dialog needs a real response.
     */
    String responseBody = "";
    protected void onPreExecute(){
        try {
            progressDialog.setMessage("Connecting [:)]...\nPlease Wait..");
            progressDialog.show();
        }
        catch (Exception e)
        {
            // If the progress dialog cannot be shown, a generic error alert appears instead and
            // the request still runs.
            new AlertDialog.Builder(chat)
                    .setTitle( "Error" )
                    .setMessage("There was an error!")
                    .setPositiveButton("Ok", new ConnectErrorDialogListener(HttpGetTask.this))
                    .create().show();
        }
    }

    @Override
    protected Void doInBackground(String... urls) {
        // Only the first argument is used; it is URL-encoded before becoming the c query value.
        String encodedData=Elma.urlEncode(urls[0]);
         String url=Elma.serviceUrl+"?c="+encodedData;
        HttpClient client = null;
        try {
            HttpParams httpParams = new BasicHttpParams();
            // Allows 9 s to connect and 19 s of socket inactivity; a connect timeout lands in the
            // ConnectTimeoutException branch below.
            HttpConnectionParams.setConnectionTimeout(httpParams, 9000);
            HttpConnectionParams.setSoTimeout(httpParams, 19000);

            client = new DefaultHttpClient(httpParams);

            HttpGet httpGet = new HttpGet();
            httpGet.setURI(new URI(url));
            HttpResponse response = client.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                BufferedReader rd = new BufferedReader(
                        new InputStreamReader(response.getEntity().getContent()));
                String line;
                try {
                    // Only the first line of the body is read; any further lines are dropped, and
                    // an empty body gives null.
                    line = rd.readLine();
                } finally {
                    rd.close();
                }
                responseBody=line;
            } else {
                // A non-200 status releases the entity stream, then becomes an IOException
                // carrying the reason phrase so the IOException branch records it.
                response.getEntity().getContent().close();
                throw new IOException(statusLine.getReasonPhrase());
            }
        }
        catch (ConnectTimeoutException e) {
            errorMessage = e.getMessage();
            this.cancel(true);
        } catch (IOException e) {
            errorMessage = e.getMessage();
            // Only on API 9 and below does an IOException also cancel the task; on newer versions
            // it completes normally and onPostExecute still sees errorMessage.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD)
            {
                this.cancel(true);
            }
        } catch (URISyntaxException e) {
        errorMessage = e.getMessage();
        this.cancel(true);
    } catch (IllegalStateException e) {
        errorMessage = e.getMessage();
            this.cancel(true);
    } finally {
        if (client != null) {
            // Shutting down the connection manager releases the client's connections whether the
            // request succeeded or failed.
            client.getConnectionManager().shutdown();
        }
    }
        return null;
    }

    @Override
    protected void onCancelled() {
        // Cancelled runs reuse onPostExecute, so the progress dialog is dismissed and the
        // errorMessage check still decides whether the alert appears.
        onPostExecute(null);
    }

    protected void onPostExecute(Void unused) {
        progressDialog.dismiss();
        if (errorMessage != null) {
            new AlertDialog.Builder(chat)
                    .setTitle( "Alert" )
                    .setMessage("There was an error")
                    .setPositiveButton("Ok", new HttpGetErrorOkListener(HttpGetTask.this))
                    .create().show();
        }
        else
        {
            try {
                // The response line is Base64-decoded and read as UTF-8; any exception here
                // empties responseBody so no result dialog is shown.
                byte[] encoded = Base64Utility.decode(responseBody,0);
                responseBody = new String(encoded,"UTF-8");
            } catch (Exception e) {
                responseBody="";
                e.printStackTrace();
            }
            // An empty decoded body shows nothing.
            if (!responseBody.equals("")) {
                chat.showresultdialog(responseBody);
            }
        }
    }
}

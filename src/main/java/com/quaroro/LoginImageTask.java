/*
 * Requests an image by name from the server on a background thread and caches it.
 * uploadAndSaveImage builds the activity's loginData from accountPrefix, the image name,
 * appVersion and sessionId, sends it encoded in the c query value, and keeps the first reply line
 * in activity.serverResponse. That line is Base64-decoded into a Bitmap for activity.userImage.
 * The text, prefixed with the image name and a colon, is then saved under LOGINIMAGE in
 * mySharedPreferences. Network failures return early and decode failures are ignored, so the user
 * sees no error.
 */
package com.quaroro;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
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

class LoginImageTask extends AsyncTask<String, Void, Void> {
    final Elma activity;


    LoginImageTask(Elma activity) {

        this.activity = activity;
    }

    @Override
    protected Void doInBackground(String... params) {
        return uploadAndSaveImage(params);
    }

    protected Void uploadAndSaveImage(String... params) {
        String image = "";
        try {
            image = params[0];
            // For example, prefix A, image pic, version 7 and session S give A:pic:7:SESSIONID:S:.
            activity.loginData = activity.accountPrefix + ":" + image + ":" + Integer.toString(activity.appVersion) + ":SESSIONID:" + activity.sessionId + ":";
            String data = Elma.urlEncode(activity.loginData);
            // The literal i sits before the encoded data inside the c value, whereas ConnectTask
            // sends the data alone.
            String dataString = Elma.serverUrl + "?c=i" + data;

            try {
                HttpParams httpParameters = new BasicHttpParams();
                // Set the timeout in milliseconds until a connection is established.
                int timeoutConnection = 60000;
                // Both timeouts are 60000 ms, one minute each.
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                // Set the default socket timeout (SO_TIMEOUT)
                // in milliseconds which is the timeout for waiting for data.
                int timeoutSocket = 60000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

                HttpClient client = new DefaultHttpClient(httpParameters);
                try {
                HttpGet httpget = new HttpGet();

                httpget.setURI(new URI(dataString));
                HttpResponse response = client.execute(httpget);
                StatusLine statusLine = response.getStatusLine();

                // Only HTTP 200 is read, and only its first line. Other statuses close the body
                // and become an IOException, which the catches below turn into an early return.
                if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                    String line = reader.readLine();
                    reader.close();
                    activity.serverResponse = line;
                } else {
                    response.getEntity().getContent().close();
                    throw new IOException(statusLine.getReasonPhrase());
                }
                } finally {
                    // Runs before the catches below, so the connection is released on every
                    // network path.
                    client.getConnectionManager().shutdown();
                }
            } catch (ConnectTimeoutException e) {
                // ConnectTimeoutException precedes IOException because it is a subtype. Each
                // network failure returns without touching userImage or the preferences.
                return null;
            } catch (IOException e) {
                return null;
            } catch (URISyntaxException e) {
                return null;
            }

            //decode
            try {
                // If serverResponse is null, toCharArray throws, and the empty catch below skips
                // the image update and caching.
                byte[] decodedString = new Base64().decode(activity.serverResponse.toCharArray());
                Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                activity.userImage = new BitmapDrawable(decodedBitmap);
                activity.loginImageName = "";

                SharedPreferences prefs = activity.getSharedPreferences("mySharedPreferences", Context.MODE_PRIVATE);
                // serverResponse is replaced by name:data; for example, image pic and reply xyz
                // give pic:xyz, the form saved under LOGINIMAGE.
                activity.serverResponse = image + ":" + activity.serverResponse;
                SharedPreferences.Editor edit = prefs.edit();
                edit.putString("LOGINIMAGE", activity.serverResponse);
                // commit writes the preferences synchronously, on this background thread.
                edit.commit();
            } catch (Exception e) {
            }

        } catch (Exception e) {
            // Other failures, such as an empty params array, are only printed.
            e.printStackTrace();
        }
        return null;
    }
}

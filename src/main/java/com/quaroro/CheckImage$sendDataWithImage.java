/*
 * Posts the activity's cusID as the "l" form field to each URL given to execute, in order, and
 * joins every response body into one string. The activity's cusID is read on the background thread
 * when each request is built. onPostExecute dismisses the activity's progress dialog and logs the
 * joined result.
 */
package com.quaroro;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class CheckImage$sendDataWithImage extends AsyncTask{

    private String error = null;
    String result = "";

    final CheckImage activity;
    public CheckImage$sendDataWithImage(CheckImage act){
        activity = act;

    }

    protected String sendData(String...uri) {
        String response = "";


        // Each URL gets its own client, which is shut down in the finally block even when the
        // request fails.
        for(String url: uri) {
            DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);

            ArrayList postParameters = new ArrayList();

            try{
                postParameters.add(new BasicNameValuePair("l", activity.cusID));
            }catch(Exception e){
                error = e.getMessage();
                cancel(true);
            }

            try{
                httppost.setEntity(new UrlEncodedFormEntity(postParameters));
                HttpResponse resp = httpclient.execute(httppost);
                InputStream is = resp.getEntity().getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // Bodies from several URLs are joined with no separator. A URL whose request
                    // throws adds nothing, and the loop goes on to the next URL.
                    response+=line;
                }
                reader.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                httpclient.getConnectionManager().shutdown();
            }

        }
        return response;

    }

    protected void showResult(String result){
        // The activity must have created progressDialog before this task finishes; a null dialog
        // throws here.
        activity.progressDialog.dismiss();
        Log.d("RESULT", result);
    }


    @Override
    protected Object doInBackground(Object[] urls) {

        // Works only when execute received String arguments, because the cast needs a String[] at
        // runtime.
        return sendData((String[]) urls);
    }

    @Override
    protected void onPostExecute(Object o) {
        showResult((String)o);
    }
}

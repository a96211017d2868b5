/*
 * Uploads the activity's queued image files and the user's mobile number as one multipart POST on
 * a background thread, while a horizontal progress dialog tracks the bytes sent. The dialog lives
 * in the static Elma.progressDialog: it is created in the constructor and shown in onPreExecute.
 * UploadProgressListener feeds byte counts through updateProgress, publishProgress and
 * onProgressUpdate into setUploadProgress. postImages turns each handled outcome, including caught
 * exceptions, into a response string. handleResponse then clears the image queue and either sends
 * the pending text request or asks whether to submit without images.
 */
package com.quaroro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

class ImageUploadTask extends AsyncTask<Void, Integer, String> {

    /**
     * Supplies imageFiles, uploadLength and sendRequest; UploadProgressListener and
     * UploadSkipImagesListener reach the activity through this field.
     */
    final Elma activity;
    /**
     * Text passed to activity.sendRequest once images are uploaded or skipped.
     */
    String extraText = "";

    public ImageUploadTask(Elma activity, String text) {
        this.activity = activity;
        this.extraText = text;
        // Kept in the static Elma.progressDialog, so constructing another task replaces the
        // instance these methods use.
        Elma.progressDialog = new ProgressDialog(activity);
        Elma.progressDialog.setMessage("Uploading images...");
        // Determinate and scaled 0 to 100, so the percentage from UploadProgressListener maps
        // straight onto it.
        Elma.progressDialog.setIndeterminate(false);
        Elma.progressDialog.setMax(100);
        Elma.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Not cancelable; it stays up until handleResponse dismisses it.
        Elma.progressDialog.setCancelable(false);
    }

    private String postImages() {
        String responseString = null;

        HttpParams httpParameters = new BasicHttpParams();
        // Set the timeout in milliseconds until a connection is established.
        int timeoutConnection = 3600000;
        // 3600000 ms is one hour, used both for connecting and for each wait on data.
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        // Set the default socket timeout (SO_TIMEOUT)
        // in milliseconds which is the timeout for waiting for data.
        int timeoutSocket = 3600000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        HttpClient httpclient = new DefaultHttpClient(httpParameters);
        HttpPost httppost = new HttpPost("0yFVUKPgZFB2idGOdIfcxqECBW03PVAy8P/Ktw6nr8WOdYO4sA+MKJCBcoltmgYH");
        try {
            // The entity reports bytes written to UploadProgressListener, which turns them into a
            // percentage of uploadLength.
            AndroidMultiPartEntity entity = new AndroidMultiPartEntity(new UploadProgressListener(this));

            // Adding images
            for (int i = 0; i < activity.imageFiles.size(); i++) {
                // Parts are named image0, image1 and so on in queue order, and each element's
                // toString is used as a file path.
                File sourceFile = new File(activity.imageFiles.elementAt(i).toString());
                entity.addPart("image" + i, new FileBody(sourceFile));
            }
            // Extra parameters
            entity.addPart("mobilenumber", new StringBody(Elma.allMethods.getMyMobile()));
            // Must be set before execute so progress has a divisor; it already counts the
            // mobilenumber part added above.
            activity.uploadLength = entity.getContentLength();
            httppost.setEntity(entity);

            // Getting response
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity r_entity = response.getEntity();

            // Only 200 returns the body text. Other codes become a readable error string, and the
            // body is consumed to release the connection.
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                // Server response
                responseString = EntityUtils.toString(r_entity);
            } else {
                responseString = "Error occurred! Http Status Code: " + statusCode;
                if (r_entity != null) {
                    r_entity.consumeContent();
                }
            }

        } catch (ClientProtocolException e) {
            // Exceptions become the response string itself, so handleResponse receives text and
            // takes the failure branch.
            responseString = e.toString();
        } catch (IOException e) {
            responseString = e.toString();
        } catch (IllegalStateException e) {
            // A URL with no host (the hidden one, as enae leaves it) fails here.
            responseString = e.toString();
        } finally {
            // Releases the connections whether the request succeeded or threw.
            httpclient.getConnectionManager().shutdown();
        }

        return responseString;

    }

    protected String uploadImages(Void... params) {
        return postImages();

    }

    protected void handleResponse(String response) {
        Log.e("IMAGESUPLOAD", "Response from server: " + response);
        // Dismissed before branching, so neither the follow-up request nor the alert is hidden
        // behind it.
        Elma.progressDialog.dismiss();
        // The queue is emptied on success and failure alike, so the skip-images path sends text
        // only.
        if (!activity.imageFiles.isEmpty()) {
            activity.imageFiles.clear();
        }
        // Only the exact reply "000" counts as success. Any other text, including the HTTP and
        // exception messages from postImages, shows the alert.
        if (response.equals("000")) {
            String requestData = activity.sendRequest(extraText, "");
            activity.imagesUploaded = true;
            // Request data starting with M: or :M: is also queued in pendingSubmissions.
            if (requestData.startsWith("M:") || requestData.startsWith(":M:")) {
                activity.pendingSubmissions.addElement(requestData);
            }

        } else {
            // The positive button is labelled No and only closes the dialog; the negative button,
            // labelled Yes, sends the text without images.
            new AlertDialog.Builder(activity)
                    .setTitle("Alert")
                    .setMessage("The images could not be successfully uploaded.Submit Data without images?")
                    .setPositiveButton("No", new UploadCancelListener(this))
                    .setNegativeButton("Yes", new UploadSkipImagesListener(this))
                    .create()
                    .show();
        }

        super.onPostExecute(response);
    }

    /**
     * Runs on the UI thread via onProgressUpdate and applies only the first value.
     */
    protected void setUploadProgress(Integer... progress) {
        // Updating the progress bar
        Elma.progressDialog.setProgress(progress[0]);
    }

    // Lets the upload progress listener publish progress from outside this task
    void updateProgress(Integer... progress) {
        // Called on the upload thread while the entity writes; publishProgress queues the value
        // for onProgressUpdate on the UI thread.
        publishProgress(progress);
    }

    @Override
    protected String doInBackground(Void... params) {
        return uploadImages(params);
    }

    @Override
    protected void onPostExecute(String response) {
        handleResponse(response);
    }

    @Override
    protected void onPreExecute() {
        // setting progress bar to zero
        Elma.progressDialog.setProgress(0);
        // Shown on the UI thread before doInBackground starts posting progress.
        Elma.progressDialog.show();

        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        setUploadProgress(progress);
    }

}

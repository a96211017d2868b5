/*
 * Posts a Base64-encoded comment to the chat server and tells the user whether it was accepted.
 * doInBackground passes its arguments to postComment, which logs the decoded comment, posts the
 * encoded text as form field "l" to getchaturl() plus "/k" and returns the reply body.
 * onPostExecute hands that body to showResult on the UI thread. If postComment recorded an error,
 * showResult shows it in an alert; otherwise it takes the text from the XML reply, Base64-decodes
 * it and checks the second colon-separated field. A status of "000" shows a toast and broadcasts
 * "commentssent"; other statuses or an undecodable reply show a retry toast.
 */
package com.quaroro;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

@SuppressLint("NewApi")
public class SendComment extends AsyncTask<String, Void, String> {
    private Context context;
    public static String userDataName = "userdata";
    AllMethods methods;
    /**
     * Static, so each new SendComment replaces the dialog that other code reaches through
     * SendComment.progressDialog.
     */
    public static ProgressDialog progressDialog;
    String responseText;
    String decodedComment;

    /**
     * Stays null on success; postComment stores an exception message here and showResult checks it
     * before looking at the reply.
     */
    private String errorMessage = null;
    String statusText = "";
    public static String commentQuery;

    public SendComment(Context context) {
        this.context = context;
        SendComment.progressDialog = new ProgressDialog(context);
        methods = new AllMethods(context);
    }

    protected String postComment(String... input) {

        // Only the first argument is used, and it is sent still encoded; the decoding below serves
        // only the log.
        commentQuery = input[0];
        String sendURL =methods.getchaturl() + "/k";

        // decode the comment for logging
        byte[] comment_data = Base64Utility.decode(commentQuery, android.util.Base64.DEFAULT);
        decodedComment = "dintdecode";
        try {
            decodedComment = new String(comment_data, "UTF-8");
        } catch (Exception exe) {
            Log.e("thecommentError", "" + exe);

        }
        Log.d("thecomment", decodedComment);

        String theString = "";
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(sendURL);
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        try {
            nameValuePairs.add(new BasicNameValuePair("l", commentQuery));
        } catch (Exception exe) {
            errorMessage = exe.getMessage();
            // cancel(true) marks the task cancelled, so AsyncTask calls onCancelled instead of
            // onPostExecute and showResult does not run; the post below still goes out.
            this.cancel(true);
        }
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            InputStream is = entity.getContent();
            String line = null;
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            theString = "";

            // Lines are joined with no separator, so line breaks in the reply are dropped before
            // parsing.
            while ((line = reader.readLine()) != null) {
                theString += line;
            }
            reader.close();
        } catch (Exception exe) {
            exe.printStackTrace();
            // The returned text may be empty or partial here; showResult looks at errorMessage
            // first, so that text is then ignored.
            errorMessage = exe.getMessage();
        } finally {
            // Runs after both success and failure, so the client's connections are released either
            // way.
            httpClient.getConnectionManager().shutdown();
        }
        return theString;
    }

    protected void showResult(String string) {

        // An empty reply with no recorded error falls through both branches and shows nothing.
        if (errorMessage != null) {
            new AlertDialog.Builder(context)
                    .setTitle("Alert")
                    .setMessage(errorMessage)
                    .setPositiveButton("Ok", new SendCommentDialogListener(this))
                    .create().show();
        } else if (!string.equals("")) {
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(string));
                int eventType = xpp.getEventType();

                // Each TEXT event overwrites string, so the last text node wins: a reply of
                // <r>abc</r> leaves "abc". If the reply is not XML, the parser exception is
                // swallowed and string keeps its last value.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.TEXT) {

                        try {
                            string = xpp.getText();
                        } catch (Exception exc) {
                            break;
                        }

                    }
                    eventType = xpp.next();
                }
            } catch (Exception e) {
            }
            responseText = string;
            Log.d("Commenturlreturned", "Comment: " + responseText);
            byte[] responseBytes;
            try {
                responseBytes = Base64Utility.decode(responseText, android.util.Base64.DEFAULT);
            } catch (Exception exe) {
                Log.e("CommenturlreturnedError", "" + exe);
                Toast.makeText(context, "Comment could not be updated.Try again later.", Toast.LENGTH_LONG).show();
                return;
            }
            String decodedResponse;
            try {
                decodedResponse = new String(responseBytes, "UTF-8");
            } catch (Exception exe) {
                Log.e("CommenturlreturnedError", "" + exe);
                decodedResponse = "dintdecode";

            }
            // The decoded reply is split on colons and field 1 is the status; for example "X:000"
            // gives "000".
            String[] array = decodedResponse.split(":");
            String status = array[1];
            Log.d("Commenturldecoded", ":" + decodedResponse);
            if (status.equals("000")) {
                Toast.makeText(context, "Comment updated", Toast.LENGTH_LONG).show();
                context.sendBroadcast(new Intent("commentssent"));

            } else {

                Toast.makeText(context, "Comment could not be updated.Try again later.", Toast.LENGTH_LONG).show();

            }

        }

    }

    @Override
    protected String doInBackground(String... params) {
        // Runs on a background thread, which keeps the network call off the UI thread.
        return postComment(params);
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the UI thread, where dialogs and toasts may be shown.
        showResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }
}

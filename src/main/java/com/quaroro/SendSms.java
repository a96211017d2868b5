/*
 * Carries out an SMS verification step. It posts an encoded query to the chat server, reads
 * KEY:VALUE pairs from the reply, texts the code held in Registration_1.deviceUuid to the number
 * the server names, and then starts GetSmsResponse with an encoded AUTHORIZE request. onPreExecute
 * shows the static progress dialog, sendQuery runs in the background, and handleResponse runs on
 * the UI thread with the reply body. Each failure path dismisses the dialog. A network error shows
 * an alert, an empty reply shows a toast and reopens Registration_1, and an exception while
 * sending the SMS or starting the next task shows a toast. The callback is only handed on to
 * GetSmsResponse.
 */
package com.quaroro;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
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
public class SendSms extends AsyncTask {
    private Context context;
    private TaskCallback callback;
    AllMethods methods;

    private String errorMessage = null;
    String statusText = "";
    String decodedResponse;
    /**
     * Static. The constructor sets it up and onPreExecute shows it; handleResponse dismisses it on
     * failure paths but leaves it open when GetSmsResponse is started.
     */
    public static ProgressDialog progressDialog;
    /**
     * These static fields hold the last query, the plain AUTHORIZE request and its Base64 form.
     */
    public static String smsQuery;
    public static String smsRequest;
    public static String encodedRequest;

    public SendSms(Context context, TaskCallback callback) {

        this.context = context;
        this.callback = callback;
        SendSms.progressDialog = new ProgressDialog(context);
        SendSms.progressDialog.setMessage("Connecting [:)]...\nPlease Wait..");
        SendSms.progressDialog.setIndeterminate(false);
        // Horizontal bar with a 0 to 100 range; it is cancelable, so the back key can close the
        // dialog while the task keeps running.
        SendSms.progressDialog.setMax(100);
        SendSms.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        SendSms.progressDialog.setCancelable(true);
        methods = new AllMethods(context);
    }

    protected String sendQuery(String... input) {
        // Only the first argument is used, and it is sent as form field "l" unchanged.
        smsQuery = input[0];
        String respText = "";
        final String sendURL =  methods.getchaturl() + "/k";
        Log.d("SMSQUERY", smsQuery);
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(sendURL);
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        try {
            nameValuePairs.add(new BasicNameValuePair("l", smsQuery));
        } catch (Exception e) {
            errorMessage = e.getMessage();
            // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so
            // handleResponse is skipped; the post below still runs.
            this.cancel(true);
        }
        BufferedReader reader = null;
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            InputStream is = entity.getContent();
            String line = null;
            reader = new BufferedReader(new InputStreamReader(is));
            respText = "";

            // Lines are concatenated with no separator.
            while ((line = reader.readLine()) != null) {
                respText += line;
            }

        } catch (Exception e) {
            e.printStackTrace();
            errorMessage = e.getMessage();
        } finally {
            // The reader is closed in finally and close errors are ignored, so the connection
            // manager shutdown still runs.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
            httpClient.getConnectionManager().shutdown();
        }

        return respText;
    }



    protected void handleResponse(String respText) {
        // A recorded network error takes precedence over any partial reply text.
        if (errorMessage != null) {
            // dismiss progressDialog
            progressDialog.dismiss();
            new AlertDialog.Builder(context)
                    .setTitle("Alert")
                    .setMessage(
                            "Dear Customer, the mobile application encountered a problem and is unable to complete your request. Please try again after sometime.")
                    .setPositiveButton("Ok", new SendSmsCancelListener(this)).create().show();
        } else {
            if (!respText.equals("")) {
                // NB: The response is encoded
                try {
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    factory.setNamespaceAware(true);
                    XmlPullParser xpp = factory.newPullParser();
                    xpp.setInput(new StringReader(respText));
                    int eventType = xpp.getEventType();
                    boolean done = false;

                    // The last TEXT node replaces respText; a failed getText stops the loop, and a
                    // parse error leaves respText as the last value set.
                    while (eventType != XmlPullParser.END_DOCUMENT && done == false) {
                        if (eventType == XmlPullParser.TEXT) {
                            try {
                                respText = xpp.getText();
                            } catch (Exception exc) {
                                done = true;
                                break;
                            }
                        }
                        eventType = xpp.next();
                    }
                } catch (Exception e) {
                }

                byte[] data;
                try {
                    // Either caught exception leaves decodedResponse empty, which yields no pairs
                    // below.
                    data = Base64Utility.decode(respText, android.util.Base64.DEFAULT);
                    decodedResponse = new String(data, "UTF-8");

                } catch (UnsupportedEncodingException e) {
                    decodedResponse = "";
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    decodedResponse = "";
                    e.printStackTrace();
                }

                // The split only sizes the arrays to half the number of parts. An empty string
                // splits into one part, so both arrays get length 0 and the loop below never runs
                // because theResponse is empty.
                String[] responseArray = decodedResponse.split(":");
                String theResponse = decodedResponse;
                String[] key = new String[responseArray.length / 2];
                String[] val = new String[responseArray.length / 2];
                int keyValueArrayCounter = 0;
                // Any exception, such as a key with no following colon or more pairs than slots,
                // ends parsing silently and keeps the pairs already stored.
                try {
                    // the response is a sequence of KEY:VALUE pairs separated by colons
                    while (theResponse.length() > 0) {

                        // Take "KEY:abc:CORENUMBER:123", which splits into 4 parts and so gets 2
                        // slots. The first pass stores KEY/abc and leaves "CORENUMBER:123". The
                        // second stores CORENUMBER/123 and, finding no further colon, empties
                        // theResponse.
                        int indexOfTheFirstColon = 0;
                        String value = "";
                        indexOfTheFirstColon = theResponse.indexOf(":");
                        key[keyValueArrayCounter] = theResponse.substring(0,
                                indexOfTheFirstColon);
                        theResponse = theResponse.substring((indexOfTheFirstColon + 1));
                        int indexOfTheSecondColon = theResponse.indexOf(":");

                        // No colon after the value means this is the last pair, so the rest
                        // becomes the value and the loop ends.
                        if (indexOfTheSecondColon < 0) {
                            value = theResponse;

                            theResponse = "";
                        } else {
                            value = theResponse.substring(0,
                                    indexOfTheSecondColon);

                            theResponse = theResponse
                                    .substring((indexOfTheSecondColon + 1));
                        }
                        val[keyValueArrayCounter] = value;

                        keyValueArrayCounter += 1;

                    }
                } catch (Exception exc) {
                }

                // The "KEY" result goes into the AUTHORIZE request, and the "CORENUMBER" result is
                // used as the SMS destination.
                String Key = Elma.allMethods.FindInArray(key, val, "KEY");

                String sender = Elma.allMethods.FindInArray(key, val, "CORENUMBER");

                // The cached email value is sent twice, as the AUTHORIZE value and as
                // MOBILENUMBER.
                String authNumber = Registration_1.cachedEmail;

                String country = Registration_1.selectedCountry;

                final String SMScoder = Registration_1.deviceUuid;

                String imei = Registration_1.imei;
                try {
                    SmsManager smsManager = SmsManager.getDefault();
                    // The message body is SMScoder; because the sent and delivery intents are
                    // null, no delivery status comes back to this class.
                    smsManager.sendTextMessage(sender, null, SMScoder, null,
                            null);

                    // Fields are colon-joined in a fixed KEY:VALUE order, e.g.
                    // AUTHORIZE:<authNumber>:KEY:<Key>:...:APPNAME:<appName>.
                    smsRequest = "AUTHORIZE:" + authNumber + ":KEY:" + Key
                            + ":IMEI:" + imei + ":COUNTRY:" + country
                            + ":SMSCODE:" + SMScoder + ":MOBILENUMBER:"
                            + authNumber + ":APPNAME:" + Elma.appName;

                    try {
                        // android.util.Base64 exists from API 8 (FROYO), so older releases use
                        // Base64Utility; getBytes() uses the platform default charset.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                            encodedRequest = android.util.Base64.encodeToString(smsRequest
                                    .getBytes(), android.util.Base64.DEFAULT);
                        } else {

                            encodedRequest = Base64Utility.encodeToString(smsRequest.getBytes(),
                                    android.util.Base64.DEFAULT);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The start time and the caller's callback are passed to the next task, which
                    // receives the encoded request as its only argument.
                    new GetSmsResponse(context, System.currentTimeMillis(), callback).execute(new String[]{encodedRequest});

                } catch (Exception exc) {
                    // dismiss progressDialog
                    progressDialog.dismiss();
                    Toast.makeText(context, "SMS failed, please try again later!",
                            Toast.LENGTH_LONG).show();

                }

            } else {// No response returned
                // dismiss progressDialog
                progressDialog.dismiss();
                Toast.makeText(context, "There was an error, please try again",
                        Toast.LENGTH_LONG).show();
                // Reopens the Registration_1 screen.
                Intent intent = new Intent(context, Registration_1.class);

                context.startActivity(intent);
            }
        }// End else

    }

    @Override
    protected Object doInBackground(Object... params) {
        // The raw AsyncTask passes Object[]. The cast works only when execute is called with a
        // String[] array, as in execute(new String[]{...}), not with separate String arguments.
        return sendQuery((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResponse((String) result);
    }

    @Override
    protected void onPreExecute() {

        // Shown on the UI thread before sendQuery starts.
        SendSms.progressDialog.show();
        super.onPreExecute();
    }
}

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
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Sends a subscription request. Only a STATUS of "000" shows the server's MESSAGE and starts
 * AutoCheckContacts.
 */
class SubscribeResponseTask extends AsyncTask {
    final Subscribe subscribe;

    SubscribeResponseTask(Subscribe subscribe) {
        super();
        this.subscribe = subscribe;
    }

    /**
     * Same request shape as SubscribeTask: form field "l" posted to the chat URL plus "/k". A
     * failure returns the partial body or "".
     */
    protected String sendRequest(String... registrationUrlCodes) {
        String registrationCode = registrationUrlCodes[0];
        String url = subscribe.allMethods.getchaturl() + "/k";
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        ArrayList nameValuePairs = new ArrayList();
        try {
            nameValuePairs.add(new BasicNameValuePair("l", registrationCode));
        } catch (Exception e) {
        }
        String responseData = "";
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpClient.execute(httpPost);
            InputStream content = response.getEntity().getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(content));

            String line = "";
            while ((line = reader.readLine()) != null) {
				responseData += line;
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return responseData;
    }

    protected void parseResponse(String reply) {
        // Dismisses the static dialog that both subscription tasks share.
        Subscribe.progressDialog.dismiss();

        if (!reply.equals("")) {
            // the payload is the last text node; without one the raw response is used
            String payload = reply;
            try {
                XmlPullParserFactory factory = XmlPullParserFactory
                        .newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser parser = factory.newPullParser();

                parser.setInput(new StringReader(reply));
                int event = parser.getEventType();
                String text = reply;
                while (event != XmlPullParser.END_DOCUMENT) {

                    if (event == XmlPullParser.TEXT) {
                        text = parser.getText();


                    }

                    payload = text;
                    event = parser.next();
                }
            } catch (Exception e) {
            }


            // Under three characters nothing happens, not even an alert.
            if (payload.length() >= 3) {
                byte[] data;
                try {
                    data = Base64Utility.decode(payload, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    reply = new String(data, "UTF-8");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                // begin parsing the response
                String fields[] = reply.split(":");

                String keys[] = new String[fields.length / 2];
                String values[] = new String[fields.length / 2];
                try {
                    int pairIndex = 0;

                    // This loop consumes reply itself. A trailing key without a value
                    // throws, and the pairs read before it are kept.
                    while (reply.length() > 0) {
                        int colon = reply.indexOf(':');
                        String key = reply.substring(0, colon);
                        reply = reply.substring(colon + 1);
                        colon = reply.indexOf(':');
                        String value;
                        if (colon < 0) {
                            value = reply;
                            reply = "";
                        } else {
                            value = reply.substring(0, colon);
                            reply = reply.substring(colon + 1);
                        }
                        keys[pairIndex] = key;
                        values[pairIndex] = value;
                        pairIndex++;
                    }
                } catch (Exception e) {
                }

                String message = Elma.allMethods.FindInArray(keys, values, "MESSAGE");
                String status = Elma.allMethods.FindInArray(keys, values, "STATUS");
                // An empty MESSAGE falls back to "Thank you".
                if (message.equals("")) {
                    message = "Thank you";
                }
                // Any other status shows nothing and starts no service.
                if (status.equals("000")) {
                    AlertDialog dialog = new AlertDialog.Builder(subscribe)
                            .setTitle("Alert")
                            .setMessage(message)
                            .setPositiveButton("Ok",
                                    new SubscribeResponseOkListener(this)).create();

                    dialog.show();

                    // Starts immediately after show() and does not wait for the Ok button.
                    Intent intent = new Intent(subscribe, AutoCheckContacts.class);
                    subscribe.startService(intent);
                }


            }
        }

    }

    protected Object doInBackground(Object[] x) {
        return sendRequest((String[]) x);
    }

    protected void onPostExecute(Object x) {
        parseResponse((String) x);
    }

    protected void onPreExecute() {
        Subscribe.progressDialog = new ProgressDialog(subscribe);
        Subscribe.progressDialog.setMessage("Connecting [:)]...\nPlease Wait..");
        Subscribe.progressDialog.show();
        super.onPreExecute();
    }
}

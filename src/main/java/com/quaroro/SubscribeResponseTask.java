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
        String tymeRegistartionUrl = subscribe.allMethods.getchaturl() + "/k";
        DefaultHttpClient RegistrationLoader = new DefaultHttpClient();
        HttpPost RegistrationPoster = new HttpPost(tymeRegistartionUrl);
        ArrayList nameValuePairs = new ArrayList();
        try {
            nameValuePairs.add(new BasicNameValuePair("l", registrationCode));
        } catch (Exception e) {
        }
        String responseata = "";
        try {
            RegistrationPoster.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = RegistrationLoader.execute(RegistrationPoster);
            InputStream content = response.getEntity().getContent();
            BufferedReader in = new BufferedReader(new InputStreamReader(content));

            String s = "";
            while ((s = in.readLine()) != null) {
				responseata += s;
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            RegistrationLoader.getConnectionManager().shutdown();
        }
        return responseata;
    }

    protected void parseResponse(String tymeContacts) {
        // Dismisses the static dialog that both subscription tasks share.
        Subscribe.progressDialog.dismiss();

        if (!tymeContacts.equals("")) {
            // the payload is the last text node; without one the raw response is used
            String myinputdata = tymeContacts;
            try {
                XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory
                        .newInstance();
                xmlFactoryObject.setNamespaceAware(true);
                XmlPullParser myparser = xmlFactoryObject.newPullParser();

                myparser.setInput(new StringReader(tymeContacts));
                int event = myparser.getEventType();
                String msg = tymeContacts;
                while (event != XmlPullParser.END_DOCUMENT) {

                    if (event == XmlPullParser.TEXT) {
                        msg = myparser.getText();


                    }

                    myinputdata = msg;
                    event = myparser.next();
                }
            } catch (Exception e) {
            }


            // Under three characters nothing happens, not even an alert.
            if (myinputdata.length() >= 3) {
                byte[] data;
                try {
                    data = Base64Utility.decode(myinputdata, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    tymeContacts = new String(data, "UTF-8");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                // begin parsing the response
                String fields[] = tymeContacts.split(":");

                String keysi[] = new String[fields.length / 2];
                String vals[] = new String[fields.length / 2];
                try {
                    int fieldct = 0;

                    // This loop consumes tymeContacts itself. A trailing key without a value
                    // throws, and the pairs read before it are kept.
                    while (tymeContacts.length() > 0) {
                        int colon = tymeContacts.indexOf(':');
                        String p = tymeContacts.substring(0, colon);
                        tymeContacts = tymeContacts.substring(colon + 1);
                        colon = tymeContacts.indexOf(':');
                        String v;
                        if (colon < 0) {
                            v = tymeContacts;
                            tymeContacts = "";
                        } else {
                            v = tymeContacts.substring(0, colon);
                            tymeContacts = tymeContacts.substring(colon + 1);
                        }
                        keysi[fieldct] = p;
                        vals[fieldct] = v;
                        fieldct++;
                    }
                } catch (Exception eee) {
                }

                String resp = Elma.allMethods.FindInArray(keysi, vals, "MESSAGE");
                String status = Elma.allMethods.FindInArray(keysi, vals, "STATUS");
                // An empty MESSAGE falls back to "Thank you".
                if (resp.equals("")) {
                    resp = "Thank you";
                }
                // Any other status shows nothing and starts no service.
                if (status.equals("000")) {
                    AlertDialog ad = new AlertDialog.Builder(subscribe)
                            .setTitle("Alert")
                            .setMessage(resp)
                            .setPositiveButton("Ok",
                                    new SubscribeResponseOkListener(this)).create();

                    ad.show();

                    // Starts immediately after show() and does not wait for the Ok button.
                    Intent i = new Intent(subscribe, AutoCheckContacts.class);
                    subscribe.startService(i);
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

package com.quaroro;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Fetches the subscribable items from the chat server and fills the Subscribe list. A progress
 * dialog stays up for the whole round trip.
 */
class SubscribeTask extends AsyncTask {
    final Subscribe subscribe;

    SubscribeTask(Subscribe subscribe) {
        super();
        this.subscribe = subscribe;
    }

    /**
     * POSTs the first argument as form field "l" to the chat URL plus "/k". Any failure is only
     * printed, and the text read so far is returned, possibly "".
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
        String responseText = "";
        HttpResponse response;
        InputStream content = null;
        try {
            RegistrationPoster.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            response = RegistrationLoader.execute(RegistrationPoster);
            content = response.getEntity().getContent();
            BufferedReader in = new BufferedReader(new InputStreamReader(content));

            String s = "";
            // readLine drops line terminators, so a multi-line body comes back joined with no
            // separators.
            while ((s = in.readLine()) != null) {
				responseText += s;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (content != null) {
                try {
                    content.close();
                } catch (Exception e) {
                }
            }
            RegistrationLoader.getConnectionManager().shutdown();
        }
        return responseText;
    }

    protected void parseResponse(String tymeContacts) {
        // Runs on the UI thread and dismisses the dialog before any early return, so an empty
        // response still clears it.
        Subscribe.progressDialog.dismiss();

        // An empty response, including one from a failed request, leaves the current list
        // untouched.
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

                    // If the parser throws partway, the value assigned at the last event reached
                    // is kept.
                    myinputdata = msg;
                    event = myparser.next();
                }
            } catch (Exception e) {
            }


            // Fewer than three characters counts as no data: no list is built and the old adapter
            // stays.
            if (myinputdata.length() >= 3) {
                byte[] data = Base64Utility.decode(myinputdata, 0);
                try {
                    tymeContacts = new String(data, "UTF-8");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                // begin parsing the response
                String fields[] = Elma.allMethods.splitNonEmpty(tymeContacts, "*");

                ArrayList<SubscribeListItemData> lastInfo = new ArrayList<SubscribeListItemData>();
                subscribe.checkedStates = new Vector<Boolean>();
                for (int count = 0; count < fields.length; count++) {
                    String[] owner = fields[count].split(":");
                    String s = fields[count];
                    // Sized at half the token count. For example, "NAME:a:DESC:b" gives 4 tokens
                    // and 2 pairs.
                    String[] keys = new String[owner.length / 2];
                    String[] vals = new String[owner.length / 2];

                    try {
                        int fieldct = 0;
                        // Each pass takes one key and one value. A trailing key with no value
                        // makes substring throw, and the catch keeps only the pairs parsed before
                        // it.
                        while (s.length() > 0) {
                            int colon = s.indexOf(':');
                            String p = s.substring(0, colon);
                            s = s.substring(colon + 1);
                            colon = s.indexOf(':');
                            String v;

                            if (colon < 0) {
                                v = s;
                                s = "";
                            } else {
                                v = s.substring(0, colon);
                                s = s.substring(colon + 1);
                            }
                            keys[fieldct] = p;
                            vals[fieldct] = v;
                            fieldct++;
                        }
                    } catch (Exception e) {
                    }


                    String Image = Elma.allMethods.FindInArray(keys, vals, "IMAGE");
                    Elma.allMethods.FindInArray(keys, vals, "STATUS");
                    Elma.allMethods.FindInArray(keys, vals,
                            "STATUSMSG");
                    String Name = Elma.allMethods.FindInArray(keys, vals, "NAME");
                    String Description = Elma.allMethods.FindInArray(keys, vals, "DESC");
                    String Subscribed = Elma.allMethods.FindInArray(keys, vals, "SUBSCRIBED");
                    String Org = Elma.allMethods.FindInArray(keys, vals, "ORG");
                    String hashTagId = Elma.allMethods.FindInArray(keys, vals, "HASHTAGID");

                    lastInfo.add(new SubscribeListItemData(Description, Org, Name, Image, Subscribed, hashTagId));
                    // checkedStates gets one entry per record, in the same order as lastInfo, so
                    // one list position indexes both.
                    if (Subscribed.equals("1")) {
                        subscribe.checkedStates.add(true);
                    } else {
                        subscribe.checkedStates.add(false);
                    }

                }
                // A fresh adapter and an empty selection replace the old ones, so ticks from an
                // earlier load are dropped.
                subscribe.adapter = new Subscribe$TymeContactListViewAdapter(subscribe, subscribe, lastInfo);
                subscribe.selectedHashTagIds = new Vector<String>();
                subscribe.listView.setAdapter(subscribe.adapter);
            }
        }

    }

    protected Object doInBackground(Object[] x) {
        return sendRequest((String[]) x);
    }

    protected void onPostExecute(Object x) {
        parseResponse((String) x);
    }

    /**
     * The dialog sits in a static field of Subscribe that SubscribeResponseTask also uses.
     * Whichever task shows last owns the one dismissed.
     */
    protected void onPreExecute() {
        Subscribe.progressDialog = new ProgressDialog(subscribe);
        Subscribe.progressDialog.setMessage("Connecting [:)]...\nPlease Wait..");
        Subscribe.progressDialog.show();
        super.onPreExecute();
    }
}

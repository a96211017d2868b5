/*
 * Background task that posts an encoded payload to a server, unwraps the XML reply, Base64-decodes
 * it and splits it into colon-separated key/value pairs. When the reply's STATUS is "000",
 * sendnumbers walks the returned MOBILENUMBERS. For each number it refreshes the stored name,
 * starts a SyncContactStatusTask for numbers not yet in the database, and sends an XMPP subscribe
 * request. Every result reaches the caller as a side effect on the shared AutoCheckContacts, its
 * database helper or TymeApp.connection. Failures are sent with their stack trace through
 * senderrormsg.
 */
package com.quaroro;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.jivesoftware.smack.packet.Presence;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

class CheckNumbersTask extends AsyncTask<String, Void, String> {
    final AutoCheckContacts contacts;

    CheckNumbersTask(AutoCheckContacts contacts) {
        this.contacts = contacts;
    }

    /**
     * Runs on the AsyncTask worker thread with params[0] as the already-encoded payload. It
     * returns an empty string on every path, so onPostExecute never receives data.
     */
    protected String checkNumbers(String... params) {

        String rawdata = params[0];
        // The endpoint is the value contacts.methods.enae returns for this fixed string;
        // SyncContactStatusTask posts to the same one.
        String trueuRl = contacts.methods.enae("3PRlMSYYhLbQCK6iY7+ccfEr0eT/bIqJ1csKFCwOj8Xq74PljDkpHyNf7AN9ArSr18oJ9A8JhStpAGuDfKDk5g==");

        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(trueuRl);
        ArrayList<NameValuePair> trusteddata = new ArrayList<NameValuePair>();
        try {
            trusteddata.add(new BasicNameValuePair("l", rawdata));
        } catch (Exception e) {
            // A failure here only records its message in contacts.token; the request below is
            // still sent.
            contacts.token = e.getMessage();
        }
        // Stays empty if the request fails, and then all parsing below is skipped.
        String theresponsedata = "";
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(trusteddata));
            HttpResponse response = httpClient.execute(httpPost);
            InputStream responsestream = response.getEntity().getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(responsestream));
            String line = null;
            StringBuilder sb = new StringBuilder();

            // readLine strips line breaks, so a multi-line body is joined into one string without
            // separators.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            theresponsedata = sb.toString();
            reader.close();
        } catch (Exception e) {

            e.printStackTrace();
            // The short message goes to contacts.token and the full stack trace to senderrormsg;
            // an error while reporting is swallowed.
            contacts.token = e.getMessage();
            try {

                StringBuilder fullmessage = new StringBuilder();

                StackTraceElement[] stackTraceElement = e.getStackTrace();

                for (StackTraceElement stackTrace : stackTraceElement) {
                    fullmessage.append(stackTrace.toString()).append("\n");
                }
                String fullerrormessage = fullmessage.toString();

                String errormessage = e.getMessage() + "/" + fullerrormessage;
                contacts.methods.senderrormsg(errormessage);

            } catch (Exception ex) {
            }
        } finally {
            // Runs in finally, so the client's connections are released whether or not the request
            // succeeded.
            httpClient.getConnectionManager().shutdown();
        }


        if (!theresponsedata.equals("")) {
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();

                xpp.setInput(new StringReader(theresponsedata));
                int eventType = xpp.getEventType();
                // Keeps the text of the last TEXT event, so a body of <r>abc</r> leaves "abc".
                // With no TEXT event the raw body is kept unchanged.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.TEXT) {
                        theresponsedata = xpp.getText();
                    }
                    eventType = xpp.next();
                }
            } catch (Exception e) {
                try {

                    StringBuilder fullmessage = new StringBuilder();

                    StackTraceElement[] stackTraceElement = e.getStackTrace();

                    for (StackTraceElement stackTrace : stackTraceElement) {
                        fullmessage.append(stackTrace.toString()).append("\n");
                    }
                    String fullerrormessage = fullmessage.toString();

                    String errormessage = e.getMessage() + "/" + fullerrormessage;
                    contacts.methods.senderrormsg(errormessage);

                } catch (Exception ex) {
                }
            }
            // A reply under three characters stops the AutoCheckContacts service instead of being
            // parsed.
            if (theresponsedata.length() < 3) {
                contacts.stopSelf();
            } else {
                byte[] decodedData;
                try {
                    // A decoding failure ends the run with an empty result and no report.
                    decodedData = Base64Utility.decode(theresponsedata, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
                try {
                    // If UTF-8 were unsupported, theresponsedata would keep the Base64 text.
                    theresponsedata = new String(decodedData, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // Example: "STATUS:000:MOBILENUMBERS:111,222" splits into 4 fields, giving 2
                // slots. The first pass reads key STATUS and value 000. The second reads key
                // MOBILENUMBERS, finds no further colon, and takes "111,222" as the last value.
                String[] listofresponse = theresponsedata.split(":");
                String remaining = theresponsedata;
                // There is one slot per key/value pair. With an odd number of fields, such as
                // "A:1:B:2:C", the trailing key has no colon, so substring throws. The catch
                // reports it, and the pairs read before it stay filled.
                String[] firstpart = new String[listofresponse.length / 2];
                String[] secondpart = new String[listofresponse.length / 2];
                int arraystrip = 0;
                try {
                    while (remaining.length() > 0) {
                        int posToStrip = remaining.indexOf(':');
                        String firstPartY = remaining.substring(0, posToStrip);
                        firstpart[arraystrip] = firstPartY;

                        remaining = remaining.substring(posToStrip + 1);

                        posToStrip = remaining.indexOf(':');
                        if (posToStrip < 0) {
                            secondpart[arraystrip] = remaining;
                            remaining = "";
                        } else {
                            secondpart[arraystrip] = remaining.substring(0, posToStrip);
                            remaining = remaining.substring(posToStrip + 1);
                        }
                        arraystrip++;
                    }
                } catch (Exception e) {
                    try {

                        StringBuilder fullmessage = new StringBuilder();

                        StackTraceElement[] stackTraceElement = e.getStackTrace();

                        for (StackTraceElement stackTrace : stackTraceElement) {
                            fullmessage.append(stackTrace.toString()).append("\n");
                        }
                        String fullerrormessage = fullmessage.toString();

                        String errormessage = e.getMessage() + "/" + fullerrormessage;
                        contacts.methods.senderrormsg(errormessage);

                    } catch (Exception ex) {
                    }
                }
                // Only a STATUS value of "000" hands the MOBILENUMBERS value to sendnumbers.
                String PHONENUMBERS = Elma.allMethods.FindInArray(firstpart, secondpart, "MOBILENUMBERS");
                String status = Elma.allMethods.FindInArray(firstpart, secondpart, "STATUS");

                if (status.equals("000")) {
                    sendnumbers(PHONENUMBERS);
                }
            }
        }
        return "";
    }

    protected void handleResult(String result) {
    }

    @Override
    protected String doInBackground(String... params) {
        return checkNumbers(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    /**
     * Takes the numbers the server returned and handles each in turn. The database helper stays
     * open across the whole loop and is closed once after it.
     */
    public void sendnumbers(String phonenumbers) {
        try {


            String[] splittedNumber = contacts.methods.splitTrimmed(phonenumbers, ",");

            // An empty list returns before the database is opened.
            if (splittedNumber.length <= 0) {
                return;
            }

            // allphone and allname are used as parallel lists: a number's name is taken from the
            // same index.
            String[] allphone = contacts.methods.splitTrimmed(contacts.allNumbers, ",");
            String[] allname = contacts.methods.splitTrimmed(contacts.allNames, ",");


            contacts.appointments.open();
            for (int m = 0; m < splittedNumber.length; m++) {

                // position of the number in the phone book, the first entry when it is missing
                int c = 0;
                boolean found = false;
                // An exception while scanning is printed, and found stays false, so it is treated
                // as missing.
                try {
                    for (String d : allphone) {
                        if (d.equals(splittedNumber[m])) {
                            found = true;
                            break;
                        }
                        c++;
                    }
                } catch (Exception f) {
                    f.printStackTrace();
                }
                if (!found) {
                    c = 0;
                }

                // Example: with allphone {111, 222} and allname {Ann, Bob}, number 222 gives c = 1
                // and Bob, while an unknown number gives Ann. If allname is shorter than c, the
                // outer catch ends the remaining numbers.
                String thename = allname[c];

                // Runs for every returned number, whether or not it is already stored.
                contacts.appointments.checkTymeContactName(thename, splittedNumber[m]);


                // Only numbers not yet stored get a server lookup. Each one starts its own
                // SyncContactStatusTask, which saves the result itself.
                if (!contacts.appointments.hasContact(splittedNumber[m])) {

                    // The payload uses the same colon-separated key/value shape that replies are
                    // parsed from, e.g. LISTALL:<customerId>:KEY:<apiKey>:IMEI:<imei>:...
                    String data = "LISTALL:" + contacts.customerId + ":" + "KEY:" + contacts.apiKey + ":" + "IMEI:" + contacts.imei + ":" + "MOBILENUMBER:" + splittedNumber[m] + ":" + "CUSTOMERID:" + contacts.customerId;
                    data = data.trim();

                    try {
                        // android.util.Base64 exists from API level 8; earlier devices use
                        // Base64Utility. Base64.DEFAULT breaks the output into lines.
                        if (Build.VERSION.SDK_INT >= 8) {
                            data = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);// for api 8 support
                        } else {
                            data = Base64Utility.encodeToString(data.getBytes(), 0);
                        }

                        data = AllMethods.urlEncode(data);

                        // Arguments are the payload, the number and the name, in the order
                        // SyncContactStatusTask reads them.
                        new SyncContactStatusTask(contacts).execute(data, splittedNumber[m], thename);

                    } catch (Exception es) {
                        es.printStackTrace();
                    }
                }

                try {
                    // Subscribe requests go out only while the shared connection reports
                    // connected. Any failure is ignored, so the loop moves on to the next number.
                    if (TymeApp.connection.isConnected()) {
                        Presence presence = new Presence(Presence.Type.subscribe);
                        // The JID is the number followed by "@chat.example".
                        presence.setTo(splittedNumber[m] + "@chat.example");
                        TymeApp.connection.sendPacket(presence);
                    }
                } catch (Exception es) {

                }
            }
            contacts.appointments.close();
        } catch (Exception e) {

            // Reports the failure that ended the loop with its stack trace; errors while reporting
            // are dropped.
            try {

                StringBuilder fullmessage = new StringBuilder();

                StackTraceElement[] stackTraceElement = e.getStackTrace();

                for (StackTraceElement stackTrace : stackTraceElement) {
                    fullmessage.append(stackTrace.toString()).append("\n");
                }
                String fullerrormessage = fullmessage.toString();

                String errormessage = e.getMessage() + "/" + fullerrormessage;
                contacts.methods.senderrormsg(errormessage);

            } catch (Exception ex) {
            }
        }
    }
}

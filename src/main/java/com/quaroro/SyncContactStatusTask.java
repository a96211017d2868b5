/*
 * Background task that looks up one phone number on the server and stores it locally when the
 * server knows it. It posts the payload built by CheckNumbersTask.sendnumbers, takes the last text
 * of the XML reply, and Base64-decodes it. The decoded text is split into colon-separated
 * key/value pairs. With STATUS "000", the contact is inserted with the returned image and status
 * message under the name supplied by the caller. Errors go through senderrormsg, and a too-short
 * reply stops the AutoCheckContacts service.
 */
package com.quaroro;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

class SyncContactStatusTask extends AsyncTask<String, Void, String> {
    final AutoCheckContacts contacts;

    SyncContactStatusTask(AutoCheckContacts contacts) {
        this.contacts = contacts;
    }

    /**
     * Per-task copies of the number, the contact name and the decoded reply, set and read inside
     * syncContactStatus.
     */
    String number = "", contactname = "", response = "";

    /**
     * params must hold the payload, the number and the name in that order; fewer than three throws
     * before any request is made. It returns an empty string on every path.
     */
    protected String syncContactStatus(String... params) {
        // Counts each started sync on the shared AutoCheckContacts before any network work.
        contacts.count++;

        String rawdata = params[0];
        number = params[1];
        contactname = params[2];
        // Same endpoint as CheckNumbersTask.
        String trueuRl = contacts.methods.enae("3PRlMSYYhLbQCK6iY7+ccfEr0eT/bIqJ1csKFCwOj8Xq74PljDkpHyNf7AN9ArSr18oJ9A8JhStpAGuDfKDk5g==");

        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(trueuRl);
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        try {
            nameValuePairs.add(new BasicNameValuePair("l", rawdata));
        } catch (Exception e) {
            contacts.token = e.getMessage();
        }
        String responseText = "";
        // Declared outside the try so that finally can close it after both success and failure.
        BufferedReader reader = null;
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpClient.execute(httpPost);
            InputStream responsestream = response.getEntity().getContent();
            reader = new BufferedReader(new InputStreamReader(responsestream));
            String line = null;
            StringBuilder sb = new StringBuilder();

            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            responseText = sb.toString();

        } catch (Exception e) {

            e.printStackTrace();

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
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception closeError) {
                }
            }
            httpClient.getConnectionManager().shutdown();
        }
        // An empty body, such as after a failed request, skips all parsing and storing.
        if (!responseText.equals("")) {

            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();


                xpp.setInput(new StringReader(responseText));
                int eventType = xpp.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    // Keeps the text of the last TEXT event; a parse error is ignored, and the
                    // text gathered before it is used.
                    if (eventType == XmlPullParser.TEXT) {
                        responseText = xpp.getText();
                    }
                    eventType = xpp.next();
                }
            } catch (Exception e) {


            }

            // A reply under three characters stops the AutoCheckContacts service instead of being
            // parsed.
            if (responseText.length() < 3) {
                contacts.stopSelf();
            } else {

                try {
                    // If decoding fails, response keeps its initial empty value. Parsing then
                    // yields zero pairs, and the lookups run on empty arrays.
                    byte[] data2 = Base64Utility.decode(responseText, 0);
                    response = new String(data2, "UTF-8");
                } catch (Exception e) {

                    e.printStackTrace();
                }

                // Example: "IMAGE:/nf/:STATUS:000:STATUSMSG:Hi" has 6 fields, giving 3 pairs:
                // IMAGE=/nf/, STATUS=000, STATUSMSG=Hi. A trailing key with no value throws in
                // substring and is reported by the catch.
                String[] listofresponse = response.split(":");
                String remaining = response;
                String[] keys = new String[listofresponse.length / 2];
                String[] values = new String[listofresponse.length / 2];
                int arraystrip = 0;
                try {
                    while (remaining.length() > 0) {
                        int posToStrip = remaining.indexOf(':');
                        keys[arraystrip] = remaining.substring(0, posToStrip);

                        remaining = remaining.substring(posToStrip + 1);

                        posToStrip = remaining.indexOf(':');
                        if (posToStrip < 0) {
                            values[arraystrip] = remaining;
                            remaining = "";
                        } else {
                            values[arraystrip] = remaining.substring(0, posToStrip);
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

                String PROFILEImage = Elma.allMethods.FindInArray(keys, values, "IMAGE");
                String status = Elma.allMethods.FindInArray(keys, values, "STATUS");
                String statusmsg = Elma.allMethods.FindInArray(keys, values, "STATUSMSG");
                try {
                    contacts.appointments.open();

                    // Only STATUS "000" stores the contact; any other status just opens and closes
                    // the database.
                    if (status.equals("000")) {
                        // "/nf/" is stored as an empty image value.
                        PROFILEImage = PROFILEImage.equals("/nf/") ? "" : PROFILEImage;
                        contacts.appointments.insertContactIfMissing(contactname, number,
                                PROFILEImage, statusmsg, "1", "0");
                    }
                    contacts.appointments.close();

                } catch (Exception es) {
                    try {

                        StringBuilder fullmessage = new StringBuilder();

                        StackTraceElement[] stackTraceElement = es.getStackTrace();

                        for (StackTraceElement stackTrace : stackTraceElement) {
                            fullmessage.append(stackTrace.toString()).append("\n");
                        }
                        String fullerrormessage = fullmessage.toString();

                        String errormessage = es.getMessage() + "/" + fullerrormessage;
                        contacts.methods.senderrormsg(errormessage);

                    } catch (Exception e2) {
                    }
                }
            }
        }

        return "";
    }

    protected void handleResult(String thedata) {
    }

    @Override
    protected String doInBackground(String... params) {

        return syncContactStatus(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }
}

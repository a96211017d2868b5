/*
 * Loads the category list for a Subscribe screen in the background and fills that screen's
 * category spinner. doInBackground passes its string arguments to postHashtags. postHashtags POSTs
 * the first argument as form field "l" to the allMethods chat URL plus "/k" and returns the reply
 * body. onPostExecute runs on the UI thread and hands that body to handleResponse. handleResponse
 * takes the last XML text node, Base64-decodes it and splits it into LABEL:VALUE pairs. It updates
 * the spinner only when STATUS is "000".
 */
package com.quaroro;

import android.os.AsyncTask;
import android.widget.ArrayAdapter;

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

class CategoryLoadTask extends AsyncTask {
    private final Subscribe subscribe;

    CategoryLoadTask(Subscribe subscribe) {
        this.subscribe = subscribe;
    }

    protected String postHashtags(String... urls) {

        // Only the first argument is sent. Calling with no arguments throws here, outside both try
        // blocks.
        String urlString = urls[0];
        String url = this.subscribe.allMethods.getchaturl() + "/k";
        String res = ""; //$NON-NLS-1$
        // A new client is made for each call, and the finally block shuts its connection manager
        // down whether or not the request succeeds.
        DefaultHttpClient client = new DefaultHttpClient();
        HttpPost request = new HttpPost(url);
        ArrayList postParameters = new ArrayList();
        try {
            postParameters.add(new BasicNameValuePair("l", urlString)); //$NON-NLS-1$
        } catch (Exception e) {
        }
        try {
            request.setEntity(new UrlEncodedFormEntity(postParameters));
            HttpResponse response = client.execute(request);
            InputStream atomInputStream = response.getEntity().getContent();
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    atomInputStream));
            String line;
            res = ""; //$NON-NLS-1$
            // Lines are joined without separators, so line breaks in the reply are lost. After a
            // failure the method returns whatever had been read, which is empty if the request
            // itself failed.
            while ((line = in.readLine()) != null) {
                res += line;
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            client.getConnectionManager().shutdown();
        }
        return res;
    }

    protected void handleResponse(String result) {
        if (!result.equals("")) { //$NON-NLS-1$
            // Starts as the raw reply, so if parsing finds no text node the raw body itself is
            // decoded.
            String encodedString = result;
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser tnparser;

                tnparser = factory.newPullParser();
                tnparser.setInput(new StringReader(result));

                int event = tnparser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.TEXT:
                            // Each text event overwrites the value, so the last text node in the
                            // document wins.
                            encodedString = tnparser.getText();
                            break;
                    }
                    event = tnparser.next();
                }
            } catch (Exception e) {
            }
            if (encodedString.length() >= 3) {
                byte[] decodedData = Base64Utility.decode(encodedString, 0);
                String decoded = encodedString;
                try {
                    decoded = new String(decodedData, "UTF-8"); //$NON-NLS-1$
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String[] textkeys = decoded.split(":"); //$NON-NLS-1$
                int count = 0;
                // Each array gets one slot per pair, which is half the colon-split count. For
                // "STATUS:000:CATEGORY:a,b" the split gives 4 parts, so each array gets 2 slots.
                String[] decodedString = new String[textkeys.length / 2];
                String[] labels = new String[textkeys.length / 2];
                // The reply is a sequence of LABEL:VALUE pairs
                try {
                    // Each pass takes a label up to the next ':' and a value up to the following
                    // ':' or the end. Traced on "STATUS:000:CATEGORY:a,b", this gives STATUS=000
                    // and then CATEGORY=a,b. If a label has no ':' after it, or there are more
                    // pairs than slots, the loop throws and parsing stops, keeping the pairs
                    // already read.
                    while (decoded.length() > 0) {
                        int index1 = decoded.indexOf(':');
                        labels[count] = decoded.substring(0, index1);
                        decoded = decoded.substring(index1 + 1);
                        int index2 = decoded.indexOf(':');
                        if (index2 < 0) {
                            decodedString[count] = decoded;
                            decoded = ""; //$NON-NLS-1$
                        } else {
                            decodedString[count] = decoded.substring(0, index2);
                            decoded = decoded.substring(index2 + 1);
                        }
                        count++;
                    }
                } catch (Exception e) {
                }
                String categories = Elma.allMethods.FindInArray(labels, decodedString, "CATEGORY"); //$NON-NLS-1$

                String status = Elma.allMethods.FindInArray(labels, decodedString, "STATUS"); //$NON-NLS-1$
                // Any status other than "000" leaves both the categories and the spinner
                // unchanged.
                if (status.equals("000")) { //$NON-NLS-1$
                    this.subscribe.categories = Elma.allMethods.splitNonEmpty(categories, ","); //$NON-NLS-1$
                    ArrayAdapter<String> updateTypeAdapter = new ArrayAdapter<String>(this.subscribe,
                            android.R.layout.simple_spinner_dropdown_item,
                            this.subscribe.categories);
                    // The closed spinner uses the dropdown item layout, while the open list shows
                    // single-choice rows.
                    updateTypeAdapter
                            .setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                    this.subscribe.categorySpinner.setAdapter(updateTypeAdapter);
                }
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The parameters must have been passed as a String[], because the cast fails for any other
        // array type.
        return postHashtags((String[]) params);
    }

    @Override
    protected void onPostExecute(Object obj) {
        // Runs on the UI thread, so the view updates inside handleResponse happen there.
        handleResponse((String) obj);
    }
}

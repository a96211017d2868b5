/*
 * Fetches the forms a chat contact offers and shows them once the fetch completes. onPreExecute
 * shows the progress dialog. doInBackground runs fetchForms, which posts the first argument to the
 * chat server and returns the response body. onPostExecute passes that body to showForms, which
 * either reports the recorded error or unwraps the body: it takes the last XML text node,
 * Base64-decodes it, and hands the text to the chat window. The error field is the only link from
 * the background phase to the UI phase, so any failure that should reach the user must be stored
 * there.
 */
package com.quaroro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Chat_MultipleWindows$GetForms extends AsyncTask {
    /**
     * Set by fetchForms when the request fails; if it is non-null, showForms shows it in an alert
     * and parses nothing.
     */
    private String error;

    final Chat_MultipleWindows chatWindows;

    private Context context;
    String emptyText;
    /**
     * The first argument of the latest fetch, sent as the "l" form field.
     */
    public String message;
    /**
     * Shown by onPreExecute and dismissed on every path through showForms.
     */
    public ProgressDialog progressDialog;

    public Chat_MultipleWindows$GetForms(Chat_MultipleWindows windows, Context ctx) {
        super();
        error = null;
        emptyText = "";
        chatWindows = windows;
        context = ctx;
        progressDialog = new ProgressDialog(ctx);
        progressDialog.setMessage("Connecting [:)]...\nPlease Wait..");
        // Lets the user dismiss the dialog with the back key; the task itself keeps running.
        progressDialog.setCancelable(true);
    }

    protected void showForms(String forms){
        // An error means the response is empty or partial, so the alert is shown instead of
        // parsing.
        if (error != null) {
            progressDialog.dismiss();
            (new AlertDialog.Builder(context))
                    .setTitle("Alert").setMessage(error)
                    .setPositiveButton("Ok", new GetFormsDismissListener(this))
                    .create().show();
            return;
        }
        progressDialog.dismiss();
        // keep the text of the last text node of the response
        try{
            XmlPullParserFactory xmlpullparserfactory = XmlPullParserFactory.newInstance();
            xmlpullparserfactory.setNamespaceAware(true);
            XmlPullParser xmlpullparser = xmlpullparserfactory.newPullParser();
            // Each TEXT event overwrites forms, so the last text node wins; a body with no text
            // nodes stays unchanged.
            xmlpullparser.setInput(new StringReader(forms));
            int eventType = xmlpullparser.getEventType();
            while(true){
                if(eventType == XmlPullParser.END_DOCUMENT){
                    break;
                }
                if(eventType == XmlPullParser.TEXT)
                    forms = xmlpullparser.getText();
                eventType = xmlpullparser.next();
            }
        }
        catch(Exception exception1){}
        // An empty body, or an empty last text node, is reported as "no forms".
        if(!forms.equals("")){
            String formChoice = "";
            try{
                // If decoding throws, formChoice stays "" and the "no forms" toast follows.
                byte[] decodedBytes = Base64Utility.decode(forms, 0);
                formChoice = new String(decodedBytes, "UTF-8");
            }catch (Exception e){;
                e.printStackTrace();
            }
            if(formChoice.equals("")){
                Toast.makeText(context, "No forms available for " + chatWindows.contactName, Toast.LENGTH_LONG).show();
            }else {
                // With showSendButton set, the decoded text is read as key:value pairs for a list
                // dialog; otherwise the whole text goes to showformdialog.
                if (chatWindows.showSendButton) {
                    // the decoded text holds key:value pairs separated by ':'
                    String remaining = formChoice;
                    String parts[] = formChoice.split(":");
                    // The arrays are sized from the ':' count. For example,
                    // "FORMID:1,2:FORMNAME:A,B" splits into 4 parts, giving 2 slots for keys and 2
                    // for values.
                    String keys[] = new String[parts.length / 2];
                    String values[] = new String[parts.length / 2];
                    try {
                        int index = 0;
                        // Tracing "FORMID:1,2:FORMNAME:A,B": the first pass gives key FORMID,
                        // value "1,2" and remaining "FORMNAME:A,B". The second pass finds no
                        // further ':', so the value is "A,B" and remaining becomes "", which ends
                        // the loop.
                        while (remaining.length() > 0) {
                            int keyEnd = remaining.indexOf(':');
                            keys[index] = remaining.substring(0, keyEnd);
                            String rest = remaining.substring(keyEnd + 1);
                            int valueEnd = rest.indexOf(':');
                            String value;
                            if (valueEnd < 0) {
                                value = rest;
                                remaining = "";
                            } else {
                                value = rest.substring(0, valueEnd);
                                remaining = rest.substring(valueEnd + 1);
                            }
                            values[index] = value;
                            index++;
                        }
                    } catch (Exception exception) {
                    }
                    // Both lookups use the same index, so the value at position i must belong to
                    // the key at position i.
                    String formIds = Elma.allMethods.FindInArray(keys, values, "FORMID");
                    String formNames = Elma.allMethods.FindInArray(keys, values, "FORMNAME");
                    chatWindows.formChoices = chatWindows.splitString(formIds, ",");
                    chatWindows.formTitles = chatWindows.splitString(formNames, ",");
                    chatWindows.showListDialog();
                } else {
                    chatWindows.showformdialog(formChoice);
                }
            }

            // The parsed path returns here, which keeps the else branch for the empty case only.
            return;
        }else {
            Toast.makeText(context, "No forms available for " + chatWindows.contactName, Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Runs on the background thread. Returns the response body, or "" if the request fails, with
     * the reason stored in error.
     */
    protected String fetchForms(String... message){


        this.message = message[0];
        // The request always goes to the "/k" path under the chat URL.
        String forms_url = chatWindows.allMethods.getchaturl() + "/k";
        String result = "";
        DefaultHttpClient defaulthttpclient;
        HttpPost httppost;
        InputStream inputstream = null;
        BufferedReader bufferedreader = null;
        defaulthttpclient = new DefaultHttpClient();
        httppost = new HttpPost(forms_url);
        ArrayList list = new ArrayList();
        try {
            list.add(new BasicNameValuePair("l", this.message));
        } catch (Exception exception) {
            error = exception.getMessage();
            // Cancelling means AsyncTask will not call onPostExecute, so showForms does not run
            // for this task.
            cancel(true);
        }
        try {
            httppost.setEntity(new UrlEncodedFormEntity(list));
            HttpResponse response = defaulthttpclient.execute(httppost);
            inputstream = response.getEntity().getContent();
            bufferedreader = new BufferedReader(new InputStreamReader(inputstream));
            result = "";
            for (; ; ) {
                String line = bufferedreader.readLine();
                if (line == null) {
                    break;
                }
                // Lines are joined with no separator, so the body loses its line breaks before the
                // XML parse.
                result += line;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            error = exception.getMessage();
        } finally {
            try {
                // Closing the BufferedReader also closes the stream it wraps, so only one of the
                // two is closed.
                if (bufferedreader != null) {
                    bufferedreader.close();
                } else if (inputstream != null) {
                    inputstream.close();
                }
            } catch (Exception closeException) {
            }
            // Each call builds its own client, so shutting it down releases only this request's
            // connections.
            defaulthttpclient.getConnectionManager().shutdown();
        }

        return result;

    }


    @Override
    protected Object doInBackground(Object[] params) {
        // The cast requires execute to have been called with String arguments. A plain Object[]
        // would throw ClassCastException here.
        return fetchForms((String[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        showForms((String) o);
    }

    @Override
    protected void onPreExecute() {
        progressDialog.show();
        super.onPreExecute();
    }
}

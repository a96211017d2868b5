/*
 * Writes the current date and time, as Date.toString() renders it, into activity.poweredByText
 * whenever a message arrives; the message contents are ignored.
 */
package com.quaroro;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.IOException;
import java.util.Date;

import org.apache.http.client.ClientProtocolException;

class DateDisplayHandler extends Handler {
    final Elma activity;

    DateDisplayHandler(Elma screen) {
        activity = screen;
    }

    /**
     * Runs on the looper this handler was bound to when it was constructed.
     */
    public void handleMessage(Message message) {
        try {
            // never taken; keeps the IOException handlers below valid
            if (false) {
                throw new IOException();
            }
            activity.poweredByText.setText(new Date().toString());
        } catch (ClientProtocolException e) {
            // ClientProtocolException extends IOException, so it must be caught before the broader
            // IOException handler; each handler only shows a fixed long toast.
            Toast.makeText(activity, "QueryString1", Toast.LENGTH_LONG).show();
        } catch (IOException e2) {
            Toast.makeText(activity, "QueryString2", Toast.LENGTH_LONG).show();
        }
    }
}

/*
 * Works out the chat partner's presence text on a background thread and shows it in
 * chat.statustext on the UI thread. Before checking, doInBackground calls chat.deleteChatHistory.
 * With an authenticated connection it reports Online for an available roster presence, otherwise a
 * Last seen text from a last-activity query, or offline when that query fails. When the connection
 * is down it starts a PresenceReconnectThread and reports Offline; any exception replaces the text
 * with its message.
 */
package com.quaroro;

import android.os.AsyncTask;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.packet.LastActivity;

class PresenceCheckTask extends AsyncTask<String, Void, String> {
/**
 * Written in doInBackground and returned as the task result, which onPostExecute receives.
 */
private String statusText;
final Chat chat;

    PresenceCheckTask(Chat chat)
    {
        this.chat = chat;
    }

    protected void onPreExecute()
    {
    }

    @Override
    protected String doInBackground(String... aurl)
    {
        try
        {
            String status;

            // History deletion runs first on every check, before any connection test.
            chat.deleteChatHistory();

            // Default text; it stays Offline when the connection is up but not authenticated.
            status = "Offline";

            // The status text is shown on the UI thread in onPostExecute
            if (TymeApp.connection.isConnected()) {
                if (TymeApp.connection.isAuthenticated())
                {
                    if (TymeApp.connection.isConnected()) {
                        // The roster supplies the current presence for the partner's address,
                        // built from the chat number and the chat domain.
                        Presence presence = TymeApp.connection.getRoster().getPresence(Chat.chatnumber + "@chat.example");
                        Presence.Type t = presence.getType();
                        if (t == Presence.Type.available) {
                            status = "Online";
                        } else {
                            // Stays null when the last-activity query throws, which leads to the
                            // lowercase offline text.
                            Long lastSeen = null;
                            try {
                                LastActivity lastActivity = LastActivity.getLastActivity(TymeApp.connection, Chat.chatnumber + "@chat.example/Elma");
                                lastSeen = Long.valueOf(lastActivity.getIdleTime());
                            } catch (Exception e) {
                                // Smack casts an error reply before checking it: a
                                // ClassCastException is a failed lookup too.
                            }
                            if (lastSeen != null) {
                                Long thisTime = Long.valueOf(System.currentTimeMillis());
                                // Idle time is in seconds; e.g. 3600 becomes 3600000 ms, and
                                // subtracting it from now gives the moment one hour ago when the
                                // partner was last active.
                                lastSeen = Long.valueOf(lastSeen.longValue() * 1000L);
                                Long newTime = Long.valueOf(thisTime.longValue() - lastSeen.longValue());
                                SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd,yyyy");
                                SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
                                SimpleDateFormat dayFormat = new SimpleDateFormat("MMM dd,yyyy");
                                Date thisDate = new Date(newTime.longValue());
                                String formattedDate = dayFormat.format(new Date(System.currentTimeMillis()));
                                String formattedDateX = dayFormat.format(thisDate);
                                // The same calendar day as now shows only the time, e.g. "Last
                                // seen today 09:05 AM"; an earlier day shows the date in MMM
                                // dd,yyyy form.
                                if (formattedDate.equals(formattedDateX)) {
                                    status = "Last seen today " + timeFormat.format(thisDate);
                                } else {
                                    status = "Last seen " + dateFormat.format(thisDate);
                                }
                            } else {
                                status = "offline";
                            }
                        }
                    } else {
                        status = "offline";
                    }
                }
            } else {
                // When isConnected() is false, a thread retries the connection after 7 seconds; this run
                // still reports "Offline".
                PresenceReconnectThread mThread = new PresenceReconnectThread(this);
                mThread.start();
            }

            Log.d("asynctaskrespBackground", "-" + status);

            statusText = status;

            Log.d("asynctaskrespBackground", "-" + statusText + "=" + status);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // On any exception the shown text becomes the exception message.
            statusText = e.getMessage();
        }

        return statusText;
    }

    @Override
    protected void onProgressUpdate(Void... progress)
    {
    }

    @Override
    protected void onPostExecute(String result)
    {
        Log.d("asynctaskpost", "-" + result);
        // Runs on the UI thread, so the TextView can be updated here.
        chat.statustext.setText(result);
    }
}

/*
 * Runs an XMPP connection and login on a background thread. doInBackground calls runConnection,
 * which works out the server host and port, registers Smack packet providers through configure,
 * and opens a connection that requires TLS. Once connected, it logs in with credentials read from
 * shared preferences, sends an available presence, and joins the multi-user chat room for each
 * locally stored group. For rooms that have stored messages, it also requests recent history,
 * records the occupants through AppointmentsHelper and starts a GroupFetchDetails task. The
 * connection lives in the static field connection, is handed to Xmppclient and its service is
 * started, and failures are stored in errorMessage rather than thrown.
 */
package com.quaroro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.GroupChatInvitation;
import org.jivesoftware.smackx.PrivateDataManager;
import org.jivesoftware.smackx.bytestreams.socks5.provider.BytestreamsProvider;
import org.jivesoftware.smackx.muc.Affiliate;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.SubjectUpdatedListener;
import org.jivesoftware.smackx.packet.ChatStateExtension;
import org.jivesoftware.smackx.packet.LastActivity;
import org.jivesoftware.smackx.packet.OfflineMessageInfo;
import org.jivesoftware.smackx.packet.OfflineMessageRequest;
import org.jivesoftware.smackx.packet.SharedGroupsInfo;
import org.jivesoftware.smackx.provider.DataFormProvider;
import org.jivesoftware.smackx.provider.DelayInformationProvider;
import org.jivesoftware.smackx.provider.DiscoverInfoProvider;
import org.jivesoftware.smackx.provider.DiscoverItemsProvider;
import org.jivesoftware.smackx.provider.MUCAdminProvider;
import org.jivesoftware.smackx.provider.MUCOwnerProvider;
import org.jivesoftware.smackx.provider.MUCUserProvider;
import org.jivesoftware.smackx.provider.MessageEventProvider;
import org.jivesoftware.smackx.provider.MultipleAddressesProvider;
import org.jivesoftware.smackx.provider.RosterExchangeProvider;
import org.jivesoftware.smackx.provider.StreamInitiationProvider;
import org.jivesoftware.smackx.provider.VCardProvider;
import org.jivesoftware.smackx.provider.XHTMLExtensionProvider;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;
import org.jivesoftware.smackx.search.UserSearch;

/**
 * The class-wide lint suppression covers the android.util.Base64 calls, which runConnection guards
 * with SDK_INT >= 8 checks.
 */
@SuppressLint("NewApi")
public class TymeApp extends AsyncTask {
    /**
     * Static, so it is shared by every instance; runConnection rewrites it on each run from
     * ConnectionDetector, and a false value skips every connect and login step.
     */
    public static Boolean connected = false;
    /**
     * groupName and groupId are overwritten for each group row in the loop, so after a run they
     * hold the last row's values.
     */
    String groupName;
    String groupId;
    private Context context;
    /**
     * A null value means no failure was recorded. It is set when the port will not parse, when
     * connect or login throws, or when there is no network.
     */
    String errorMessage = null;
    /**
     * mobile and password stay empty strings if getMobile or getPass throw, and login is then
     * attempted with those empty values.
     */
    String mobile = "";
    String password = "";
    /**
     * Static and replaced by a new XMPPConnection on every run that gets past the port parse; a
     * run that returns early keeps the previous object.
     */
    public static org.jivesoftware.smack.XMPPConnection connection;
    ConnectionDetector connectionDetector;
    /**
     * Receives the live connection once connect succeeds, and null after any caught connect or
     * login failure.
     */
    public Xmppclient xmppClient = new Xmppclient();
    /**
     * Read once when the class loads, so it keeps the library default and does not reflect the
     * 10000 ms that runConnection sets later.
     */
    public static int packetReplyTimeout = SmackConfiguration.getPacketReplyTimeout();
    /**
     * Encoded default; runConnection passes it through allMethods.enae and then replaces it with
     * the host from the host|port setting when that host is non-empty.
     */
    String server = "F/FqevdwK3vCRfUvqy9Faw==";//XMPP Server
    /**
     * Like server, this goes through allMethods.enae and may be replaced by the setting's port; it
     * must then parse as an int.
     */
    String port = "j4vUkAiN2ZXGOA1RVKszZg==";
    /**
     * Service name passed as the third ConnectionConfiguration argument; the host|port setting
     * never changes it.
     */
    String domain = "chat.example";//XMPP Service Name
    AppointmentsHelper appointmentsHelper;
    AllMethods allMethods;

    /**
     * Only stores the context; the helpers are created in runConnection, so getMobile and getPass
     * depend on allMethods having been set there first.
     */
    public TymeApp(Context vContext) {
        context = vContext;
    }

    /**
     * Steps in order: build helpers, resolve host and port, register providers, check the network,
     * parse the port, build the configuration, then pick one of three paths depending on whether
     * the connection is open and authenticated. It always returns the server string in use, and
     * errors go to errorMessage.
     */
    protected String runConnection(String... params) {
        connectionDetector = new ConnectionDetector(context);
        appointmentsHelper = new AppointmentsHelper(context);
        allMethods = new AllMethods(context);
        // server and port are rewritten in place, so the result depends on this running once per
        // instance, which AsyncTask's single-execute rule ensures when it is entered through
        // execute.
        server = allMethods.enae(server);
        port = allMethods.enae(port);

        String hostport = allMethods.getHostPort();
        // Splits the stored setting at "|"; for example "h|5222" gives hosts[0]="h" and
        // hosts[1]="5222".
        String hosts[] =  allMethods.splitTrimmed(hostport, "|");

        // Both elements are read before either field is assigned, so a setting without "|" throws
        // at hosts[1], the catch swallows it, and neither default is replaced.
        try{
            String vhost = hosts[0];
            String vport = hosts[1];
            if(!vhost.equals("")){
            	server = vhost;
            }
            if(!vport.equals("")){
            	port = vport;
            }
        }catch (Exception e){}
        context.getSharedPreferences("userdata", Context.MODE_PRIVATE);
        // Providers must be registered before the connection exists so that incoming stanzas parse
        // into typed extensions and IQs.
        configure(ProviderManager.getInstance());
        connected = connectionDetector.isConnected();
        // port must hold a decimal integer at this point. Without a "host|port" setting it still
        // holds the hidden default, and the run ends here with errorMessage set.
        int xport;
        try {
            xport = Integer.parseInt(port);
        } catch (NumberFormatException e) {
            this.errorMessage = "No XMPP host|port setting";
            // Returning here skips building a connection, so the static connection keeps whatever
            // an earlier run left in it.
            return server;
        }
        ConnectionConfiguration connConfig =
                new ConnectionConfiguration(server, xport, domain);
        connection = new XMPPConnection(connConfig);
        // With SecurityMode.required, Smack abandons the connection if TLS cannot be negotiated.
        connConfig.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
        // A global static setting; the muc.join calls below pass getPacketReplyTimeout(), so each
        // one waits up to 10000 ms.
        SmackConfiguration.setPacketReplyTimeout(10000);
        System.setProperty("smack.debugEnabled", "false");
        connection.DEBUG_ENABLED = false;
        // With no network detected, everything below is skipped and only the error message at the
        // end is set.
        if(connected) {
            // Three paths: not connected means connect plus full login; connected but not
            // authenticated means login only; otherwise only the service is started.
            if (!connection.isConnected()) {
                try {
                    // API 14 and above use the system AndroidCAStore keystore with no path or
                    // password; older devices fall back to a BKS file.
                    if (Build.VERSION.SDK_INT >= 14) {
                        connConfig.setTruststoreType("AndroidCAStore");
                        connConfig.setTruststorePassword(null);
                        connConfig.setTruststorePath(null);
                    } else {
                        connConfig.setTruststoreType("BKS");
                        String path = System
                                .getProperty("javax.net.ssl.trustStore");
                        // The javax.net.ssl.trustStore system property wins; otherwise the path
                        // becomes java.home/etc/security/cacerts.bks.
                        if (path == null)
                            path = System.getProperty("java.home")
                                    + File.separator + "etc" + File.separator
                                    + "security" + File.separator
                                    + "cacerts.bks";
                        connConfig.setTruststorePath(path);
                    }
                    connConfig.setSASLAuthenticationEnabled(true);
                    connConfig.setReconnectionAllowed(true);
                    connection.connect();

                } catch (Exception ex) {
                    this.errorMessage = ex.getMessage();
                    try {
                        StringBuilder showtrace = new StringBuilder();
                        StackTraceElement[] trace = ex.getStackTrace();
                        for (StackTraceElement t : trace) showtrace.append(t.toString()).append("\n");
                        String rptBug = showtrace.toString();
                        String prepared_message = ex.getMessage() + "/" + rptBug;
                    } catch (Exception e) {
                    }
                    xmppClient.setConnection(null);
                }
                // Declared outside the try so that the catch can close the cursor if the query got
                // that far.
                Cursor countContacts = null;
                try{
                    if(connection.isConnected()){
                        try {
                            mobile = getMobile();
                            password = getPass();
                        }catch (Exception ex){}
                        // The client gets the connection and its service is started before login
                        // completes.
                        xmppClient.setConnection(connection);
                        Intent intent = new Intent(context, Xmppclient.class);
                        context.startService(intent);
                        // This path logs in with the resource "Mobile", the resource the group
                        // listeners and invitations expect. The login-only path below passes no
                        // resource.
                        connection.login(mobile, password, "Mobile");
                        connection.getRoster();
                        // Sets the library-wide default so that rosters accept every subscription
                        // request automatically.
                        Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.accept_all);
                        Presence presence = new Presence(Presence.Type.available);
                        connection.sendPacket(presence);
                        // The database is opened here and closed after the loop on success, or in
                        // the catch when a cursor exists.
                        appointmentsHelper.open();

                        // Column 1 of each row is read as the group name and column 2 as the room
                        // id passed to MultiUserChat; an empty cursor skips the loop.
                        countContacts = appointmentsHelper.getTymeUserThreeContacts();

                        if (countContacts.getCount() > 0) {
                            if (countContacts.moveToFirst()) {
                                do {
                                    groupName = countContacts.getString(1);
                                    groupId = countContacts.getString(2);
                                    // Column 2 of this cursor is treated as milliseconds since the
                                    // epoch, since it is subtracted from currentTimeMillis and
                                    // divided by 1000.
                                    Cursor latestMessage = appointmentsHelper.getLatestMessage(groupId);
                                    DiscussionHistory discussion = new DiscussionHistory();
                                    if (latestMessage.getCount() > 0) {
                                        Long lastActivity = null;
                                        if (latestMessage.moveToFirst()) {
                                            do {
                                                // Only the last row's value survives the loop.
                                                // Adding 1000 ms moves the history window start one
                                                // second past that message: a stored 1,000,000
                                                // becomes 1,001,000, and with now at 1,061,000 that
                                                // gives lastIn 60,000 and 60 seconds, so the stored
                                                // message itself falls outside.
                                                lastActivity = latestMessage.getLong(2)+ 1000;
                                            } while (latestMessage.moveToNext());
                                        }
                                        latestMessage.close();
                                        Long timeNow = System.currentTimeMillis();
                                        Long lastIn = timeNow - lastActivity;
                                        // Integer division truncates, so 60,999 ms becomes 60
                                        // seconds.
                                        int secondsSince = (int) (lastIn / 1000);
                                        discussion.setSeconds(secondsSince);
                                        MultiUserChat muc = new MultiUserChat(connection, groupId);
                                        // The nickname is the full JID from connection.getUser(),
                                        // with no room password, and the room sends history only
                                        // for the computed seconds.
                                        muc.join(connection.getUser(), null, discussion, SmackConfiguration.getPacketReplyTimeout());
                                        Iterator<String> it = muc.getOccupants();
                                        MultiUserChat.getRoomInfo(connection, groupId).getSubject();
                                        MultiUserChat.getRoomInfo(connection, groupId).getDescription();
                                        while (it.hasNext()) {
                                            String occupant = it.next();
                                            String participantName = occupant;
                                            String group = occupant;
                                            // An occupant looks like "room@svc/555@dom/Mobile":
                                            // splitting at "/" gives the room JID first and
                                            // "555@dom" second, and the part before "@" yields
                                            // "555". An occupant without "/" throws and aborts the
                                            // remaining groups through the outer catch.
                                            String[] participant = participantName.split("/");
                                            group = participant[0];
                                            participantName = participant[1].split("@")[0];
                                            // Records the participant against the room JID with
                                            // the flags "0" and "new".
                                            appointmentsHelper.processGroupAction(group, participantName, "0", "new");
                                        }
                                        // Builds a colon-separated request carrying the user's
                                        // mobile, key, IMEI and room id.
                                        String groupDetails = "GETGROUPGROUPDETAILS:" + allMethods.getMyMobile() + ":KEY:KEY_PLACEHOLDER:IMEI:" + allMethods.getIMEI() + ":GROUPID:" + groupId + ":";
                                        String gInfo = null;
                                        try {
                                            // android.util.Base64 with DEFAULT wraps lines and
                                            // appends a newline. If encoding throws, gInfo stays
                                            // null and is still passed to the task.
                                            if (Build.VERSION.SDK_INT >= 8) {
                                                gInfo = android.util.Base64.encodeToString(
                                                        groupDetails.getBytes(), android.util.Base64.DEFAULT);
                                            } else {
                                                gInfo = Base64Utility.encodeToString(groupDetails.getBytes(),
                                                        0);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        GroupFetchDetails gfd = new GroupFetchDetails(context);
                                        // Arguments: the encoded request, group name, room id, two
                                        // "n/a" placeholders and the mode "background"; this runs
                                        // only for rooms that have a stored message.
                                        gfd.execute(new String[]{gInfo, groupName, groupId, "n/a", "n/a", "background"});
                                    } else {
                                        // With no stored message, the room is joined without a
                                        // history limit, so the server's default history applies,
                                        // and no details fetch is started.
                                        latestMessage.close();
                                        MultiUserChat muc = new MultiUserChat(connection, groupId);
                                        muc.join(connection.getUser());
                                        muc.addSubjectUpdatedListener(new SubjectUpdatedListener() {
                                            @Override
                                            public void subjectUpdated(String s, String s2) {
                                            }
                                        });
                                    }
                                } while (countContacts.moveToNext());
                            }
                        }
                        countContacts.close();
                        appointmentsHelper.close();
                    }
                }catch (Exception e){
                    this.errorMessage = e.getMessage();
                    e.printStackTrace();
                    if (countContacts != null) {
                        countContacts.close();
                        appointmentsHelper.close();
                    }
                    xmppClient.setConnection(null);
                    try {
                        StringBuilder showtrace = new StringBuilder();
                        StackTraceElement[] trace = e.getStackTrace();
                        for (StackTraceElement t : trace) showtrace.append(t.toString()).append("\n");
                        String rptBug = showtrace.toString();
                        String prepared_message = e.getMessage() + "/" + rptBug;
                    }catch (Exception ex){}
                }
            }
            else if(!connection.isAuthenticated()){
                Cursor countContacts = null;
                try{
                    xmppClient.setConnection(connection);
                    Intent intent = new Intent(context, Xmppclient.class);
                    context.startService(intent);
                    try {
                        mobile = getMobile();
                        password = getPass();
                    }catch (Exception ex){}
                    // Unlike the connect path, this path neither fetches the roster nor changes
                    // the subscription mode.
                    connection.login(mobile, password);
                    Log.i("XMPPClient", "Logged in as " + connection.getUser());

                    Presence presence = new Presence(Presence.Type.available);
                    connection.sendPacket(presence);
                    appointmentsHelper.open();

                    countContacts = appointmentsHelper.getTymeUserThreeContacts();

                    if (countContacts.getCount() > 0) {
                        if (countContacts.moveToFirst()) {
                            do {
                                groupName = countContacts.getString(1);
                                groupId = countContacts.getString(2);
                                Cursor latestMessage = appointmentsHelper.getLatestMessage(groupId);
                                DiscussionHistory discussion = new DiscussionHistory();
                                // Same history window as the connect path: last stored timestamp
                                // plus one second, converted to whole seconds.
                                if (latestMessage.getCount() > 0) {
                                    Long lastActivity = null;
                                    if (latestMessage.moveToFirst()) {
                                        do {
                                            lastActivity = latestMessage.getLong(2) + 1000;
                                        } while (latestMessage.moveToNext());
                                    }
                                    latestMessage.close();
                                    Long timeNow = System.currentTimeMillis();
                                    Long lastIn = timeNow - lastActivity;
                                    int secondsSince = (int) (lastIn / 1000);
                                    discussion.setSeconds(secondsSince);

                                    MultiUserChat muc = new MultiUserChat(connection, groupId);
                                    muc.join(connection.getUser(), null, discussion, SmackConfiguration.getPacketReplyTimeout());
                                    Iterator<String> it = muc.getOccupants();
                                    MultiUserChat.getRoomInfo(connection, groupId).getSubject();
                                    MultiUserChat.getRoomInfo(connection, groupId).getDescription();
                                    while (it.hasNext()) {
                                        String occupant = it.next();
                                        String participantName = occupant;
                                        String group = occupant;
                                        // Same occupant parsing as above; an occupant without "/"
                                        // throws an exception that this branch's catch does not
                                        // handle.
                                        String[] participant = participantName.split("/");
                                        group = participant[0];
                                        participantName = participant[1].split("@")[0];
                                        appointmentsHelper.processGroupAction(group, participantName, "0", "new");
                                    }
                                    String groupDetails = "GETGROUPGROUPDETAILS:" + allMethods.getMyMobile() + ":KEY:KEY_PLACEHOLDER:IMEI:" + allMethods.getIMEI() + ":GROUPID:" + groupId + ":";
                                    String gInfo = null;
                                    try {
                                        if (Build.VERSION.SDK_INT >= 8) {
                                            gInfo = android.util.Base64.encodeToString(
                                                    groupDetails.getBytes(), android.util.Base64.DEFAULT);
                                        } else {
                                            gInfo = Base64Utility.encodeToString(groupDetails.getBytes(),
                                                    0);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    GroupFetchDetails gfd = new GroupFetchDetails(context);
                                    gfd.execute(new String[]{gInfo, groupName, groupId, "n/a", "n/a", "background"});
                                } else {
                                    latestMessage.close();
                                    MultiUserChat muc = new MultiUserChat(connection, groupId);
                                    muc.join(connection.getUser());
                                    muc.addSubjectUpdatedListener(new SubjectUpdatedListener() {
                                        @Override
                                        public void subjectUpdated(String s, String s2) {
                                        }
                                    });
                                }
                            } while (countContacts.moveToNext());
                        }
                    }
                    countContacts.close();
                    appointmentsHelper.close();
                }catch (XMPPException e) {
                    this.errorMessage = e.getMessage();
                    if (countContacts != null) {
                        countContacts.close();
                        appointmentsHelper.close();
                    }
                    xmppClient.setConnection(null);
                    try{
                        StringBuilder showtrace = new StringBuilder();
                        StackTraceElement[] trace = e.getStackTrace();
                        for(StackTraceElement t : trace) showtrace.append(t.toString()).append("\n");
                        String rptBug = showtrace.toString();
                        String prepared_message = e.getMessage()+"/"+rptBug;
                        // The report text is the exception message, a "/", then one stack frame
                        // per line.
                        allMethods.senderrormsg(prepared_message);
                    }catch(Exception ex){}
                }
            }
            else{
                Intent intent = new Intent(context, Xmppclient.class);
                context.startService(intent);
            }
        }
        else{
            this.errorMessage = "No internet connection detected";
        }
        // Returns the host that was actually used, after any override from settings.
        return server;
    } // runConnection()



    /**
     * Called from onPostExecute on the main thread; it inspects errorMessage but takes no action
     * on it.
     */
    protected void showResult(String result) {
        if (errorMessage != null) {
        }

    } // showResult()

    /**
     * Maps element name plus namespace pairs to IQ or extension providers in the shared
     * ProviderManager; it must run before stanzas arrive for them to parse as typed objects.
     */
    public void configure(ProviderManager pm) {

        // Bytestreams
        pm.addIQProvider("query", "http://jabber.org/protocol/bytestreams",
                new org.jivesoftware.smackx.bytestreams.socks5.provider.BytestreamsProvider());

        pm.addExtensionProvider("received", "urn:xmpp:receipts",
                new DeliveryReceipt.Provider());
        // The namespace is taken from a throwaway DeliveryReceiptRequest instance rather than
        // written as a literal.
        pm.addExtensionProvider(
                "request",
                new DeliveryReceiptRequest().getNamespace(),
                new DeliveryReceiptRequest.Provider());

        //  Service Discovery # Items    <query
        // xmlns="http://jabber.org/protocol/disco#items">
        pm.addIQProvider("query", "http://jabber.org/protocol/disco#items",
                new DiscoverItemsProvider());

        // Service Discovery # Info     <query
        // xmlns="http://jabber.org/protocol/disco#info">
        pm.addIQProvider("query", "http://jabber.org/protocol/disco#info",
                new DiscoverInfoProvider());

        // Service VCARD provider
        pm.addIQProvider("vCard", "vcard-temp", new VCardProvider());

        // Service UserSearch provider
        pm.addIQProvider("query", "jabber:iq:search", new UserSearch.Provider());

        // Private Data Storage
        pm.addIQProvider("query", "jabber:iq:private",
                new PrivateDataManager.PrivateDataIQProvider());

        // Time
        try {
            // Registered by Class through reflection; if the class is missing, an error is logged
            // and registration continues.
            pm.addIQProvider("query", "jabber:iq:time",
                    Class.forName("org.jivesoftware.smackx.packet.Time"));
        } catch (ClassNotFoundException e) {
            Log.e("XMPPME",
                    "Can't load class for org.jivesoftware.smackx.packet.Time");
        }

        // XHTML
        pm.addExtensionProvider("html", "http://jabber.org/protocol/xhtml-im",
                new XHTMLExtensionProvider());

        // Roster Exchange
        pm.addExtensionProvider("x", "jabber:x:roster",
                new RosterExchangeProvider());

        // Message Events
        pm.addExtensionProvider("x", "jabber:x:event",
                new MessageEventProvider());

        // Chat Status
        pm.addExtensionProvider("active",
                "http://jabber.org/protocol/chatstates",
                new ChatStateExtension.Provider());
        // Each chat state element gets its own ChatStateExtension.Provider under the same
        // namespace.
        pm.addExtensionProvider("composing",
                "http://jabber.org/protocol/chatstates",
                new ChatStateExtension.Provider());
        pm.addExtensionProvider("paused",
                "http://jabber.org/protocol/chatstates",
                new ChatStateExtension.Provider());
        pm.addExtensionProvider("inactive",
                "http://jabber.org/protocol/chatstates",
                new ChatStateExtension.Provider());
        pm.addExtensionProvider("gone",
                "http://jabber.org/protocol/chatstates",
                new ChatStateExtension.Provider());

        // FileTransfer

        pm.addIQProvider("si", "http://jabber.org/protocol/si",
                new StreamInitiationProvider());


        pm.addIQProvider("query", "http://jabber.org/protocol/bytestreams",
                new BytestreamsProvider());

        // Group Chat Invitations
        pm.addExtensionProvider("x", "jabber:x:conference",
                new GroupChatInvitation.Provider());

        //  Service Discovery # Items    <query
        // xmlns="http://jabber.org/protocol/disco#items">
        pm.addIQProvider("query", "http://jabber.org/protocol/disco#items",
                new DiscoverItemsProvider());

        // Service Discovery # Info     <query
        // xmlns="http://jabber.org/protocol/disco#info">
        pm.addIQProvider("query", "http://jabber.org/protocol/disco#info",
                new DiscoverInfoProvider());

        // Data Forms
        pm.addExtensionProvider("x", "jabber:x:data", new DataFormProvider());

        // MUC User
        pm.addExtensionProvider("x", "http://jabber.org/protocol/muc#user",
                new MUCUserProvider());

        // MUC Admin
        pm.addIQProvider("query", "http://jabber.org/protocol/muc#admin",
                new MUCAdminProvider());

        // MUC Owner
        pm.addIQProvider("query", "http://jabber.org/protocol/muc#owner",
                new MUCOwnerProvider());

        // Delayed Delivery
        pm.addExtensionProvider("x", "jabber:x:delay",
                new DelayInformationProvider());

        // Version
        try {
            // Same reflective pattern as Time, but a missing class only logs a warning.
            pm.addIQProvider("query", "jabber:iq:version",
                    Class.forName("org.jivesoftware.smackx.packet.Version"));
        } catch (ClassNotFoundException e) {
            Log.w("XMPPME",
                    "Can't load class for org.jivesoftware.smackx.packet.Version");
        }

        // Offline Message Requests
        pm.addIQProvider("offline", "http://jabber.org/protocol/offline",
                new OfflineMessageRequest.Provider());

        // Offline Message Indicator
        pm.addExtensionProvider("offline",
                "http://jabber.org/protocol/offline",
                new OfflineMessageInfo.Provider());

        // Last Activity
        pm.addIQProvider("query", "jabber:iq:last", new LastActivity.Provider());

        // SharedGroupsInfo
        pm.addIQProvider("sharedgroup",
                "http://www.jivesoftware.org/protocol/sharedgroup",
                new SharedGroupsInfo.Provider());

        // Extended Stanza Addressing
        pm.addExtensionProvider("addresses",
                "http://jabber.org/protocol/address",
                new MultipleAddressesProvider());
    }

    /**
     * Runs on AsyncTask's worker thread, so the network connect and login stay off the main
     * thread.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        // runConnection does not read params, so the varargs array is not cast (execute() hands
        // over an Object[]).
        return runConnection();
    }

    /**
     * Reads "mySharedPreferences" under a key produced by allMethods.enae and returns "" when
     * absent. It needs allMethods to be set first, which runConnection does before calling it.
     */
    public String getMobile(){
        SharedPreferences sharedpreferences = context.getSharedPreferences("mySharedPreferences", Context.MODE_PRIVATE);
        String mobile = sharedpreferences.getString(allMethods.enae("r96tZAAk0zCjqGTYbOrd+A=="), "");
        return mobile;
    }


    /**
     * Same lookup as getMobile with a different encoded key, returning "" when absent.
     */
    public String getPass(){
        SharedPreferences sharedpreferences = context.getSharedPreferences("mySharedPreferences", Context.MODE_PRIVATE);
        String pass = sharedpreferences.getString(allMethods.enae("j5gaefYTN29wWH1Pz9tBeQ=="), "");
        return pass;
    }

    @Override
    protected void onPostExecute(Object o) {
        // The cast holds because doInBackground returns runConnection's String.
        showResult((String) o);
    }
}

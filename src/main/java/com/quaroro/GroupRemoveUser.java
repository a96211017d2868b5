/*
 * Removes the user from a group chat in two phases run by AsyncTask. First, sendRemoveRequest
 * posts the member number to the chat server on a worker thread. Then handleResponse, on the UI
 * thread, unwraps the reply and acts on it. The reply is XML whose text content is decoded from
 * Base64 into a colon-separated key:value string. Only a STATUS of "000" with a live XMPP
 * connection goes on to announce the departure, destroy or leave the room, delete the group's
 * local records and open the contact list. execute needs three strings in order: group JID, member
 * number and role.
 */
package com.quaroro;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

@SuppressLint("NewApi")
public class GroupRemoveUser extends AsyncTask {

    private Context context;
    /**
     * Static, so the dialog made by the most recent constructor is the one onPreExecute shows and
     * handleResponse dismisses.
     */
    public static ProgressDialog progressDialog;
    AllMethods methods;
    /**
     * Set when building or sending the request throws; a non-null value makes handleResponse show
     * it in an alert and skip all parsing.
     */
    private String errorMessage = null;
    public static String userDataName = "userdata";
    String groupJid;
    /**
     * Filled from params[1] and params[2] by sendRemoveRequest; role is read back in
     * handleResponse, where "owner" destroys the room and anything else leaves it.
     */
    public static String memberNumber;
    public static String role;
    String result;

    String responseText = "";
    
    public GroupRemoveUser(Context c) {
        this.context = c;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Deleting you from group..");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        methods = new AllMethods(c);
    }

    /**
     * Runs on the worker thread. Posts one form field "l" holding the member number to the chat
     * URL with "/k" appended. Returns the body with its lines joined without separators; on
     * failure it returns whatever was read so far, often "", and records the message in
     * errorMessage.
     */
    protected String sendRemoveRequest(String... params) {

        groupJid = params[0];
    	memberNumber = params[1];
        role = params[2];
        
    	String url = methods.getchaturl()+"/k";
        
    	String response = "";

    	Log.d("UpdateProfile", memberNumber);
    	DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

         try {
             nameValuePairs.add(new BasicNameValuePair("l", memberNumber));

        } catch (Exception e) {

            errorMessage = e.getMessage();
            // Once cancelled, AsyncTask calls onCancelled instead of onPostExecute, so
            // handleResponse does not run for this failure.
            this.cancel(true);
        }

        try {

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            // Execute HTTP Post Request

            HttpResponse resp = httpclient.execute(httppost);
            HttpEntity ent = resp.getEntity();
            InputStream is = ent.getContent();
           
            BufferedReader r = new BufferedReader(new InputStreamReader(is));

            String line;
             
            while ((line = r.readLine()) != null) {
            	
                response = response + line;                
            }
            r.close();
            
        } catch (Exception e) {

            e.printStackTrace();
            errorMessage = e.getMessage();
        } finally {
            // Shutting the connection manager down in finally releases the connection whether the
            // read succeeded or threw.
            httpclient.getConnectionManager().shutdown();
        }
   
        return response;
    }

    /**
     * Runs on the UI thread with the body from sendRemoveRequest; an empty body with no error does
     * nothing beyond dismissing the dialog.
     */
    protected void handleResponse(String result) {

        progressDialog.dismiss();

        if (errorMessage != null) {

            String SERVER_Fault = errorMessage;

            AlertDialog.Builder myMessage =
                    new AlertDialog.Builder(this.context).setTitle("Alert").setMessage(SERVER_Fault).
                    setPositiveButton("Ok", new IgnoreDialogClickListener(this));

            myMessage.create().show();
        }

        else if (!result.equals("")) {

        	Log.d("New group result11", result);


            String text = result;

            // Take the text content of the XML response
            try {

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(new StringReader(text));
                int eventType = parser.getEventType();

                // Each TEXT event overwrites text, so the last text node wins: for
                // <r><v>abc</v></r> text ends as "abc". If parsing throws, text keeps the last
                // value reached, starting from the raw body.
                while (eventType != XmlPullParser.END_DOCUMENT) {


                    switch (eventType) {
                        case XmlPullParser.TEXT:
                            text = parser.getText();
                            break;
                    }

                    eventType = parser.next();
                }

            } catch (Exception e) {
            }

            this.result = text;

			// Decodes the text with Base64Utility and reads the bytes as UTF-8. On failure result
			// becomes "", so the split loop below does not run and the STATUS lookup sees only
			// null entries.
			try {
				byte[] data = Base64Utility.decode(text, 0);
				this.result = new String(data, "UTF-8");
			} catch (Exception e) {
				this.result = "";
				e.printStackTrace();
			}
            
            Log.d("Removefromgroup","Removefromgroup2: "+this.result);
            
			// split the response into key:value pairs
			
			text = this.result;
            
    		int AttncCounter=0;
            // Up to 15 pairs fit; a sixteenth throws inside the try below, which ends the split
            // but keeps the pairs already stored.
            String[] fRespYparam = new String[15];
            String[] fRespXparam = new String[15];
            

            try {
            	
                String respString = text;
                String respMsgKey="";            	
            	
                // Consumes two colon-separated fields per pass. For "STATUS:000:MSG:ok": key
                // "STATUS" (sep 6), value "000" (sep 3), leaving "MSG:ok"; then key "MSG", and
                // with no colon left the value is "ok" and the string empties. A trailing key with
                // no colon makes substring(0, -1) throw, ending the loop.
                while (respString.length() > 0) {

                    int sep = respString.indexOf(':');
                
                    respMsgKey = respString.substring(0, sep);
                    respString = respString.substring(sep + 1);
                
                    sep = respString.indexOf(':');
                
                    String respMsgVal = "";
                
                    if (sep < 0) {
                        respMsgVal = respString;
                        respString = "";
                    } else {
                        respMsgVal = respString.substring(0, sep);
                        respString = respString.substring(sep + 1);
                    }

                    fRespYparam[AttncCounter] = respMsgKey;
                    fRespXparam[AttncCounter] = respMsgVal;
                    AttncCounter++;

                }

            } catch (Exception e) {
            }
            
			// FindInArray gets the key array, the value array and "STATUS"; its result must equal
			// "000" for the removal to be acted on.
			String parsedResp = Elma.allMethods.
					FindInArray(fRespYparam, fRespXparam, "STATUS");
			
			if(parsedResp.equals("000")) 
			{
    			//Get user's number
				if(TymeApp.connection != null && TymeApp.connection.isConnected())
				{
        			// Read here and passed to processGroupAction further down.
        			String mobileNumber = Elma.allMethods.getMyMobile();
        			
        	        final org.jivesoftware.smack.packet.Presence presence = new org.jivesoftware.smack.packet.Presence(org.jivesoftware.smack.packet.Presence.Type.available);
    		        
    				// The available presence carries "left:::" plus the group JID and is sent
    				// before any room operation.
    				presence.setStatus("left:::" + groupJid);
    				TymeApp.connection.sendPacket(presence);
    				
    		        // Built without joining; it only addresses the room for destroy.
    		        MultiUserChat multi  = new MultiUserChat(TymeApp.connection, groupJid);
    		        
        			//Check if it will destroy or leave the group
			        if(TymeApp.connection != null && TymeApp.connection.isConnected())
			        {	
		   		        // Compared exactly, so a role of "Owner" would take the leave branch.
		   		        if(role.equals("owner"))
		   		        {       		   		        		
				            // Destroy the group as its owner

			                try {

				                // A failed destroy is only logged; the local records are still
				                // deleted below.
				                multi.destroy("I am owner", null);
			                } catch (XMPPException e) {
				                e.printStackTrace();

			                }
		   		        }
		   		        else{
		   		        		
            	            // This MultiUserChat never joined, so leave() would send nothing; the
            	            // unavailable presence to the occupant address is what leave() sends.
            	            Presence leavePresence = new Presence(Presence.Type.unavailable);
            	            leavePresence.setTo(groupJid + "/" + TymeApp.connection.getUser());
            	            TymeApp.connection.sendPacket(leavePresence);
		   		        }
			        }else{
    	            	 
                        // Only a warning; the local records are still deleted and the contact list
                        // opened afterwards.
                        Toast.makeText(context,
            			        "Action could not be completed. Try again later"
            			        , Toast.LENGTH_LONG).show();
			        }

    				//Delete group and contacts from database
                
    				//Add record to message group action Table
    				
                    AppointmentsHelper db;
                    db = new AppointmentsHelper(context);
                    db.open();
                    
	                // Messages go first, then the group's member rows, then the contact row.
	                db.deleteContactMessages(groupJid);
	                
	                // The "delete" action acts only while the group's contact row exists, so it
	                // goes before deleteContact.
	                db.processGroupAction(groupJid, mobileNumber, "0", "delete");
	                
	                db.deleteContact(groupJid);

	                db.close();

    		   		Intent myIntent = new Intent(context, TymeContactListView.class);
    		        context.startActivity(myIntent);
    		        
				}
                else{
                   
            		// Reached when the server reported success but no XMPP session is connected;
            		// nothing local is deleted.
            		Toast.makeText(context,
   		            "Group could not be deleted. Try again later"
   		            , Toast.LENGTH_LONG).show();
                }

			}
			else{
        		// Any STATUS other than "000" leaves both the group and the local records
        		// untouched.
        		progressDialog.dismiss();

        		Toast.makeText(context,
		            "Group could not be deleted. Try again later"
		            , Toast.LENGTH_LONG).show();
			}
        }

    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Unwraps the raw AsyncTask parameters for sendRemoveRequest on the worker thread.
        return sendRemoveRequest((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // Hands the body to handleResponse on the UI thread.
        handleResponse((String) result);
    }

    @Override
    protected void onPreExecute() {

        // The spinner cannot be cancelled by the user and stays up until handleResponse dismisses
        // it.
        progressDialog.show();

        super.onPreExecute();
    }
}

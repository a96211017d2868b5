/*
 * Sends a contact list to a server in the background and stores the contacts the server reports
 * back. doInBackground posts its first argument as form field l and reads the reply. It keeps the
 * last XML text node of that reply, Base64-decodes it into owner.serverContacts, then splits it
 * into star-separated entries of colon-separated key/value pairs. Entries whose STATUS is 000 get
 * a contact row and, if none exist yet, a welcome message in owner.appointments. Network and
 * database failures are reported through owner.methods.senderrormsg, and the task returns an empty
 * string on every path.
 */
package com.quaroro;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

class ContactCheckTask extends AsyncTask<String, Void, String> {

	/**
	 * The service this task works for; its methods, appointments, token and serverContacts fields
	 * are read and written from the background thread.
	 */
	final AutoCheckContacts owner;

	  ContactCheckTask(AutoCheckContacts service) {
		  owner = service;
	  }
	  
		@Override
		protected String doInBackground(String... para) {
	    	// Only the first argument is used, so execute needs at least one string or this line
	    	// throws.
	    	String contacts = para[0];
	    	
			// The post target is the result of passing a fixed string to owner.methods.enae.
			String urlString = owner.methods.enae("3PRlMSYYhLbQCK6iY7+ccfEr0eT/bIqJ1csKFCwOj8Xq74PljDkpHyNf7AN9ArSr18oJ9A8JhStpAGuDfKDk5g==");
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(urlString);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	        
	        // Add your data
			try {
	    	nameValuePairs.add(new BasicNameValuePair("l", contacts));
	        }
	        catch (Exception e) {
	        	owner.token = e.getMessage();
	        }
	        
	        // Starts empty so that a failed request skips all parsing below.
	        String reply = "";
	        try {
	        	// Execute HTTP Post Request
	        	httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	            HttpResponse response = httpclient.execute(httppost);
	            
	            InputStream content = response.getEntity().getContent();
	            BufferedReader reader = new BufferedReader(new InputStreamReader(content));
	            String line = null;
	            // Lines are joined with no separator, so any newlines in the response are dropped.
	            while ((line = reader.readLine()) != null) {
	            	reply += line;
	            }
	            reader.close();
	            
	        } catch (Exception e) {
	        	e.printStackTrace();
	        	
	        	owner.token = e.getMessage();
	        	
	        	try {
	        		StringBuilder b = new StringBuilder();
					StackTraceElement[] stackTrace = e.getStackTrace();
				    for (StackTraceElement element : stackTrace) {
				    	b.append(element.toString()).append("\n");
				    }
				    String st = b.toString();
					
				    // The report is the exception message, a slash, then one stack frame per line.
				    st = e.getMessage() + "/" + st;
					owner.methods.senderrormsg(st);
	        	} catch (Exception ee) {
	        		// do nothing
	        	}
	        	
	        }
	        
	        // Runs whether or not the request succeeded, releasing the client's connections before
	        // parsing starts.
	        httpclient.getConnectionManager().shutdown();
	        
	        if (!reply.equals("")) {
	            // lets get encoded message
	            XmlPullParserFactory factory;
	            try {
	                factory = XmlPullParserFactory.newInstance();
	                factory.setNamespaceAware(true);
	                XmlPullParser parser = factory.newPullParser();
	                parser.setInput(new StringReader(reply));
	               
	                int eventType = parser.getEventType();
	                // Each TEXT event overwrites reply, so the last text node in the document
	                // wins; if parsing throws, reply keeps the last text found or the raw
	                // response.
	                while (eventType != XmlPullParser.END_DOCUMENT) {

	                    if (eventType == XmlPullParser.TEXT) {
	                        reply = parser.getText();
	                    }

	                    eventType = parser.next();
	                }
	            } catch (Exception e) {
	            }
	            // A result shorter than three characters stops the service, and the method returns
	            // without touching the database.
	            if (reply.length() < 3) {
	            	owner.stopSelf();
	            }
	            else {
	                 
	            
            
            // decode base64
	                
            byte[] data;
            try {
            	// A decode failure ends the task at once with an empty result.
            	data = Base64Utility.decode(reply, 0);
            } catch (Exception e) {
            	e.printStackTrace();
            	return "";
            }
            
            try {
				// The decoded text is also kept in owner.serverContacts.
				owner.serverContacts = new String(data, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

            
            
            
            
            // Each star-separated piece is one contact entry.
            String entries[] = owner.methods.splitTrimmed(owner.serverContacts, "*");
            
            for (int i = 0; i < entries.length; i++) {
                
       		  
   				      // get all variable values at once into arrays
   				      // each entry is laid out as key:value:key:value:...

   			 String[] parts = entries[i].split(":");

   			      

   			         // One slot per key/value pair: for NAME:bob:STATUS:000 split gives four
   			         // parts, so two slots.
   			         String[] keys = new String[parts.length / 2];

   			         String[] values = new String[parts.length / 2];

   			         String rest = entries[i];

   			         try {

   				         int pairIndex = 0;

   				         // Trace for NAME:bob:STATUS:000: first pass gives key NAME, value bob,
   				         // rest STATUS:000; second pass finds no further colon, so the value is
   				         // 000 and rest becomes empty.
   				         while (rest.length() > 0) {

   				            int colon = rest.indexOf(':');

   				            keys[pairIndex] = rest.substring(0, colon);

   				            int nextColon = rest.substring(colon + 1).indexOf(':');

   				             

   				            if (nextColon < 0) {

   				               // no more stuff

   				               values[pairIndex] = rest.substring(colon + 1);

   				               rest = "";

   				            } else {

   				               values[pairIndex] = rest.substring(colon + 1).substring(0,
   				                     nextColon);

   				               rest = rest.substring(colon + 1).substring(
   				                     nextColon + 1);

   				            }

   				            

   				            

   				            pairIndex++;

   				         }

   				      } catch (Exception e) {

   				      }

   				      

   				      
   				      
   				      

   				      // Each field is looked up by key in the parallel arrays filled above.
   				      String image = Elma.allMethods.FindInArray(keys, values, "IMAGE");

   				      String status = Elma.allMethods.FindInArray(keys, values, "STATUS");

   				      String statusMessage = Elma.allMethods.FindInArray(keys, values, "STATUSMSG");

   				      String name = Elma.allMethods.FindInArray(keys, values, "NAME");
   				      
   				      String welcomeMessage = Elma.allMethods.FindInArray(keys, values, "WELCOMEMSG");
   			     
   				      
   				      try {
   				      owner.appointments.open();
   				      // Only entries with STATUS exactly 000 are stored; other entries still open
   				      // and close the database.
   				      if (status.equals("000")) {
   				          
   				          try {
   				        	 // A null name makes this throw, and the catch leaves name unchanged.
   				        	 name = name.toLowerCase();
   					      }
   					      catch (Exception e) {}
   				          
   				          // The lowercased name is passed as both of the first two arguments.
   				          owner.appointments.insertContactIfMissing(name, name, image, statusMessage, "2", "0");
   				          
   				          if (!owner.appointments.hasMessagesFrom(name)) {
   				        	  
   				        	  String time = "";
     
   				        	  try {
   				        		  Date now = new Date();
                         
   				        		  // Milliseconds since the epoch as text, for the TEXT time
   				        		  // column; time stays empty if this fails.
   				        		  time = Long.toString(now.getTime());
   				        	  }
   				        	  catch (Exception e) {
   				        	  }
     
   				        	  // The placeholder /nf/ is replaced with a default greeting.
   				        	  if (welcomeMessage.equals("/nf/")) {
   				        		  welcomeMessage = "Welcome";
   				        	  }
   				        	  
   				        	  // no messages yet: add the welcome message
   				        	  owner.appointments.insertMessage(name, time, welcomeMessage, "1", "1", "0", "1");
   				          }
   				          
   			      }
                             
                             owner.appointments.close();
   			      }
   			      
   			      catch(Exception e4) {
   			    	  // A failure for one entry is reported, and the loop goes on with the next
   			    	  // entry.
   			    	  try {
   			    		  StringBuilder b = new StringBuilder();
   			    		  StackTraceElement[] stackTrace = e4.getStackTrace();
   			    		  for (StackTraceElement element : stackTrace) {
   			    			  b.append(element.toString()).append("\n");
   			    		  }
   			    		  String st = b.toString();
   			    		  
   			    		  st = e4.getMessage() + "/" + st;
   			    		  owner.methods.senderrormsg(st);
   			    	  } catch (Exception ee) {
   			    		  // do nothing
   			    	  }
   			      }
            
            }
	            }
	        }
						// The result is never used, since onPostExecute does nothing.
						return "";
		}
		
	    /** The system calls this to perform work in the UI thread and delivers
	     * the result from doInBackground() */
	    @Override
	    protected void onPostExecute(String result) {
	    	
	    }
		  
	  }

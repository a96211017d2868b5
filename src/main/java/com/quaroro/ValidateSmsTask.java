/*
 * Sends the encoded verification request to the server in the background and acts on the reply.
 * doInBackground posts the request through sendCode, and onPostExecute passes the response text to
 * handleResponse. handleResponse hides the progress dialog, unwraps the reply from XML, Base64 and
 * UTF-8, and parses it into label and value pairs. It opens Elma when STATUS is 000 and otherwise
 * shows an invalid-code alert. The progress dialog is built in the constructor and shown in
 * onPreExecute before the request starts.
 */
package com.quaroro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

class ValidateSmsTask  extends AsyncTask{

			private ProgressDialog progressDialog;
			final ValidateSMS sms;

			protected String sendCode(String...params) {
				
				String param = params[0];
				String url = sms.helper.enae("3PRlMSYYhLbQCK6iY7+ccfEr0eT/bIqJ1csKFCwOj8Xq74PljDkpHyNf7AN9ArSr18oJ9A8JhStpAGuDfKDk5g==");             	        	
			    DefaultHttpClient client = new DefaultHttpClient ();
			    HttpPost post = new HttpPost(url);  
			    String responseString = "";
			    
			    List<NameValuePair> pairs = new ArrayList<NameValuePair>();

			    try{
			      // The encoded request travels as the single form field l.
			      pairs.add(new BasicNameValuePair("l", param));
			      
		  		   }
		    	catch(Exception e)
		    	    {
		    		  sms.pendingValue = e.getMessage() ;       	   
		    	    }
			    
			    try 
			    {
			    
			    	post.setEntity( new UrlEncodedFormEntity(pairs));
			    	
				    HttpResponse response = client.execute(post); 
			     	BufferedReader in = new BufferedReader (new InputStreamReader (response.getEntity().getContent()));
			        
					String line = "";
					while ( (line = in.readLine()) != null )  responseString += line;        	          	        	         	          	            	        	       	           	           	    
					in.close();
				}
			    catch (Exception e){
			    	
			      e.printStackTrace();
			      // On any failure the error text goes to sms.pendingValue, and whatever was read
			      // so far is returned, usually an empty string.
			      sms.pendingValue = e.getMessage();  
			      
			    }
			    finally {
			      // Shutting down in finally releases the connection on both success and failure.
			      client.getConnectionManager().shutdown();
			    }
			   
			    return responseString;
				
		}
		    
			
			protected void handleResponse(String apiResponse) {
				
				progressDialog.dismiss();
				// An empty reply comes from a failed request or an empty body, so the user is told
				// to retry.
				if(apiResponse.equals("")) {
					new AlertDialog.Builder(sms)
					.setTitle("Info")
					.setMessage("Connection failed! Please try again")
					.setPositiveButton("Ok", null)
					.create()
					.show();
					return;
				}
			    String responseText = apiResponse;
			    // extract the text content from the xml response
				 try {
			            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			            factory.setNamespaceAware(true);
			            XmlPullParser parser = factory.newPullParser();
		            	parser.setInput(new StringReader(apiResponse));
				 
		            	int eventType = parser.getEventType();
		            	responseText = apiResponse;  
		            	// Each TEXT event overwrites responseText, so the last text node wins. On
		            	// a parse error, the text read so far is kept, or the raw reply if none
		            	// was read.
		            	while (eventType != XmlPullParser.END_DOCUMENT)
		            	{
		            		if (eventType == XmlPullParser.TEXT)
		            		{
		            			responseText = parser.getText();
		            		        			            			            			            			            	
		            		}
		            		eventType = parser.next();
		            	}
				 }
		            
		            
		         catch (Exception e){
		         }
		         
		         // Replies shorter than 3 characters end here without any dialog.
		         if(responseText.length() < 3 ) return;
		         
		         byte[] data = Base64Utility.decode(responseText, 0);
		     	String myData = responseText;
				try {
					myData = new String(data, "UTF-8");
				} catch (UnsupportedEncodingException e) {

					e.printStackTrace();
				}
		     	    		 
		         
		         int startindex;
		  		 int endindex;	 
		  		 
		  		String[] tempArray = myData.split(":");
		  		
		  		// Both arrays get half the colon-separated field count; STATUS:000:NAME:x splits
		  		// into 4 fields, leaving room for 2 pairs.
		  		String[] values =  new String[(tempArray.length/2)];
		  		String[] labels = new String[(tempArray.length/2)];
		  		String tempString = myData;
		            
		  		int counter =0;
		  		try
		  		{               
		  			// Each pass takes a label up to the next colon and a value up to the colon
		  			// after that. For STATUS:000:NAME:x it yields STATUS with 000, then NAME with
		  			// x. Any exception, such as a label with no colon after it, stops the loop and
		  			// keeps the pairs already read.
		  			while (tempString.length() > 0)
		  			{
		  				startindex = 0;
		  				endindex = tempString.indexOf(':');
		  				labels[counter] = tempString.substring(startindex, endindex);

		  				
		  				tempString = tempString.substring(endindex + 1);
		  				startindex = 0;
		  				endindex = tempString.indexOf(':'); 
		  				
		  				if(endindex >= 0)
		  				{
		  					values[counter] = tempString.substring(startindex, endindex);
		  					tempString = tempString.substring(endindex + 1);
		  					
		  				}
		  				else
		  				{
		  					// The last value has no closing colon, so the whole remainder is taken
		  					// and emptied, which ends the loop.
		  					values[counter] = tempString;
		  					tempString = "";
		  				}
		  				
		  				counter++;
		  				} 
		  			}
		                catch(Exception c)
		  				{
		  				 
		  				 
		  				}
		            
		  		String status ;
		  		
		  		
		  		status = Elma.allMethods.FindInArray(labels , values, "STATUS");
	    	     // Status 000 opens Elma in a new task, passing the registration extra data plus
	    	     // IMEI and mobile number as colon-delimited datastuff.
	    	     if(status.equals("000")){
		        	 // go to Elma class
		      Intent intent = new Intent(sms, Elma.class);
		      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		      intent.putExtra("datastuff",  Registration_1.extraData + "IMEI:"+ Registration_1.imei + ":MOBILENUMBER:" +  Registration_1.cachedEmail + ":");
		    	 sms.startActivity(intent);
		    			 
		    			 
		         }else{		    			
		    			 	
		    			
		             new AlertDialog.Builder(sms)
		             
		             .setTitle("Info")
		             .setMessage("Invalid code! Please check the code again" )
		             .setPositiveButton("Ok", new InvalidCodeDialogListener(this))
		             .create()
		             .show();
		    			        
		         }
		 	

				
			}


			@Override
			protected Object doInBackground(Object... params) {

				// The cast succeeds because the caller passes a String[], which becomes the
				// varargs array itself.
				return sendCode((String[]) params);
			}


			@Override
			protected void onPostExecute(Object result) {

				handleResponse((String)result);
						
			}


			@Override
			protected void onPreExecute() {

				progressDialog.setMessage("Connecting ...\nPlease Wait..");
				progressDialog.setCancelable(false);
			    progressDialog.show();
			}


			ValidateSmsTask(ValidateSMS validatesms) {
				super();
				sms = validatesms;
				// The progress dialog needs the activity as its context, so it is built together
				// with the task.
				progressDialog = new ProgressDialog(sms);
			}
	}

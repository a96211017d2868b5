package com.quaroro;

import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Posts a lookup value to the chat URL's "/k" path, reads a Base64 payload from the XML reply and
 * loads the profile image or hides the progress bar.
 */
class ContactProfileLoadTask extends AsyncTask<String, Void, String> {

	ContactProfile profile;
	String result = "";
	
	ContactProfileLoadTask(ContactProfile profile){
		this.profile=profile;
	}
	
	/**
	 * Returns the whole body with line breaks removed; on any failure it returns whatever was read
	 * so far, possibly "".
	 */
	protected String postLookup(String...params) {
    	String lookup=params[0];
    	String url=profile.am.getchaturl()+"/k";
	    DefaultHttpClient httpClient = new DefaultHttpClient();
	    HttpPost httpPost = new HttpPost(url);
	    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	    String response="";

	    try{
	    	nameValuePairs.add(new BasicNameValuePair("l",lookup));
	    	
	    }catch(Exception e){
	    	
	    }
	    
	    try {
		    	    
		   // Sent form-encoded as a single field, l=<params[0]>.
		   httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		   HttpResponse httpresponse = httpClient.execute(httpPost);  
		   
		   HttpEntity httpentity = httpresponse.getEntity();
		   InputStream inputStream=httpentity.getContent();
		   
		   BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
           String line = null;
           while ((line = bufferedReader.readLine()) != null) {
               response += line;
           }
           bufferedReader.close();
           return response;
		   
	   } catch (Exception e) {
		   e.printStackTrace();
		   return response;
		   
	   } finally {
		   httpClient.getConnectionManager().shutdown();
	   }
    }
	
	protected void parseResponse(String result) {
		
    	final String responseText=result;
    	
		// An empty reply skips parsing, so the profile image is left as it is.
		if(!responseText.equals("")){
			XmlPullParserFactory pullParserFactory;
	    	String messageBody=responseText;
	    	
	    	try {
	    		pullParserFactory = XmlPullParserFactory.newInstance();
				pullParserFactory.setNamespaceAware(true);
	    		
	    	    XmlPullParser parser = pullParserFactory.newPullParser();
	    	    parser.setInput(new StringReader (responseText));
	    	    int eventType = parser.getEventType();

				// messageBody ends as the text of the last TEXT event; if parsing fails it stays
				// the raw reply. An error from next() ends the loop.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					 switch(eventType){
						case XmlPullParser.TEXT:
							messageBody=parser.getText();
							break;
				  		   }
					 try{
			    		  eventType=parser.next();
			    		  }
					 	catch(Exception e){
					 		break;
					 	}
				}
	    		
	    	}catch (Exception e) {
	    		
	    	}
	    	
	    	// Bodies shorter than 3 characters are ignored.
	    	if(messageBody.length()>=3){
	    		
	    		   	try {
						// If the reply is not Base64 or the charset is unsupported, this.result keeps its
						// previous value.
						byte[] bPayload = Base64Utility.decode(messageBody,Base64.DEFAULT);
						this.result=new String(bPayload, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
	    			   	
	    		    // The payload is colon-separated. If field 3 is "000", an image is loaded from
	    		    // the profile URL plus field 5; any other value hides the progress bar. Fewer
	    		    // than 6 fields throw and are only logged.
	    		    String[] content=this.result.split(":");
	    		    try{
	    		    	if(content[3].equals("000")){
	    		    		String url=Elma.allMethods.getProfileUrl();	
	    	    			// Every '|' in the stored URL becomes ':' before field 5 is appended.
	    	    			url=url.replace("|", ":")+content[5];
	    	    			url=url.trim();
	    		    		new ContactProfile$GetImage(profile, profile).execute(url);
	    		    	}else{
	    		    		profile.progressBar.setVisibility(View.INVISIBLE);
	    		    	}
	    		    }catch(Exception e){
	    		    	
	    		    	Log.d("crash", "yes");
	    		    }
	    		   
	    	}
	   	   
		}
	    	   	
	}

	@Override
	protected  String doInBackground(String... params) {
		// Runs on the worker thread; only the network call happens here.
		return postLookup(params);
	}
	
	 @Override
    protected void onPostExecute(String result) {
        // Runs on the UI thread, which the view changes in parseResponse need.
        parseResponse(result);
    }
};

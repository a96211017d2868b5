/*
 * Shows a contact's profile picture at full size. onCreate styles the action bar from the saved
 * colour and shows the locally stored Base64 picture at once. It then builds a colon-separated
 * GETPROFILE request carrying the user's number, the device IMEI and the contact's number,
 * Base64-encodes and escapes it, and hands it to ContactProfileLoadTask. GetImageUrl posts a phone
 * number to the chat server's "/k" endpoint and decodes the XML-wrapped Base64 reply. When the
 * reply's status field is "000" it joins the profile base URL with the image path and loads that
 * picture with GetImage.
 */
package com.quaroro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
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

@SuppressLint("NewApi")
public class ContactProfile extends SherlockActivity {
	ImageView photoView;
	ProgressBar progressBar;
	/**
	 * Created with this activity as its context while fields are initialised, before onCreate
	 * runs.
	 */
	AllMethods am = new AllMethods(this);
	/**
	 * Holds the decoded server reply in GetImageUrl, which splits it on ':' to read the status and
	 * the image path.
	 */
	String imageUrl = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.contactpicture);
		setTitle("Profile Picture");
		photoView=(ImageView)findViewById(R.id.contacdetail_image);
		progressBar=(ProgressBar)findViewById(R.id.progressBar);
		String number=getIntent().getStringExtra("number");
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		SharedPreferences prefs = getSharedPreferences("myColors", Context.MODE_PRIVATE);
        int c = prefs.getInt("COLOR", 0);
        // c is a drawable resource id; 0 means no colour was chosen and styling is skipped.
        if(c != 0)
        {
        	try {
				int id = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
			     TextView abTitle = (TextView) findViewById(id == 0 ? R.id.title : id);
			     abTitle.setTextColor(Color.WHITE);
			     abTitle.setTypeface(Typeface.SERIF, Typeface.BOLD);
				} 
        	catch (Exception e) 
				{
				}	
        	try
        	{
        	// If the stored id no longer resolves, the catch resets "COLOR" to 0 so later screens
        	// skip styling.
        	this.getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(c).mutate());  
        	}
        	catch(Exception e)
        	{
        		Editor editr = prefs.edit();
        		editr.putInt("COLOR", 0);
        		editr.commit();
        	}
        }    
        AppointmentsHelper db = new AppointmentsHelper(this);
		String profileimage = "";
        db.open();
        Cursor getcontact;
        getcontact = db.getContactRow(number);
        // With several matching rows the last row's picture column wins.
        if (getcontact.getCount() > 0) {
        	if (getcontact.moveToFirst()) {
                    do {
                  	profileimage = getcontact.getString(3);
                    } while (getcontact.moveToNext());
            }
        }
        // Only the cursor is closed here; the database helper stays open.
        getcontact.close();
    	if(!profileimage.equals(""))
    	{
    		byte[] decodedByte = Base64Utility.decode(profileimage, 0);
			Bitmap bitmap = BitmapFactory.decodeByteArray(decodedByte,0,decodedByte.length);
			Resources res = getResources();
			BitmapDrawable drawable = new BitmapDrawable(res, bitmap);
			photoView.setImageDrawable(drawable);
    	}
		String encodedRequest = "", profileRequest = "";
		// trim only strips leading and trailing whitespace; spaces inside the number or IMEI stay
		// in the request.
		profileRequest = ("GETPROFILE:" + Elma.allMethods.getMyMobile() + ":"
				+ "KEY:YOUR_API_KEY:IMEI:" + Elma.imei + ":" + "MOBILENUMBER:" + number).trim();
		try{
			// android.util.Base64 exists from API 8 on. DEFAULT wraps lines, so encodedRequest can
			// hold newlines, which urlEncode copies unchanged.
			if(Build.VERSION.SDK_INT >= 8)
				encodedRequest = Base64.encodeToString(profileRequest.getBytes(), Base64.DEFAULT);
			else
				encodedRequest = Base64Utility.encodeToString(profileRequest.getBytes(), 0);
			encodedRequest = urlEncode(encodedRequest);
			}
			catch (Exception e) 
			{
				// On failure encodedRequest keeps its last value, possibly empty, and the task below
				// still runs with it.
				e.printStackTrace();
			}
		// The task receives the escaped request as its only parameter.
		new ContactProfileLoadTask(this).execute(encodedRequest);
	
	}
	/**
	 * Escapes just seven characters by hand and copies every other character, including '=' and
	 * newlines, unchanged. For Base64 text this matters for '+' and '/': "ab+/c=" becomes
	 * "ab%2B%2Fc=". A space becomes "%20", not '+'.
	 */
	public static String urlEncode(String url) {
		StringBuffer buff = new StringBuffer();
		int i = 0;
		for (i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			switch (c) {
			case ':':
				buff.append("%3A");
				break;
			case '/':
				buff.append("%2F");
				break;
			case '<':
				buff.append("%3C");
				break;
			case '>':
				buff.append("%3E");
				break;
			case '-':
				buff.append("%2D");
				break;
			case '+':
				buff.append("%2B");
				break;
			case ' ':
				buff.append("%20");
				break;
			default:
				buff.append(c);
				break;
			}
		}
		return buff.toString();
	}	
	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {			

		return super.onCreateOptionsMenu(menu);
	}
	@Override
	  public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
	    switch (item.getItemId()) {
	    	              	                    
	        case android.R.id.home:
	        	this.finish();
	               break;
	    }
	    // Every item, including home, reports false.
	    return false;
	  }
	 /**
	  * Posts the number as form field "l" and reads the whole reply body. It takes the last XML
	  * text node as Base64, decodes it to UTF-8 text and splits that on ':'. On success it calls
	  * GetImage; network, XML and parsing failures are logged or ignored.
	  */
	 public void GetImageUrl(String CompletePhoneNumber) {
		    String returnedstring = "";
		    String urlString = am.getchaturl()+"/k";
		    
		    DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(urlString);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			try {
				 nameValuePairs.add(new BasicNameValuePair("l", CompletePhoneNumber));	
				 
				 		 
			}
			catch (Exception e) {}
			try {
				
				 String getResponseBody = "";
					httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					HttpResponse response = httpClient.execute(httpPost);
					HttpEntity entity = response.getEntity();
					InputStream is = entity.getContent();

					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					String line = null;
					while ((line = reader.readLine()) != null) {
						// readLine strips line endings, so a multi-line body is joined with no
						// separator.
						getResponseBody += line;
						
					} 
					returnedstring = getResponseBody;	
			}
			catch (Exception e) 
			{

				e.printStackTrace();			
			}
			finally
			{
				httpClient.getConnectionManager().shutdown();
			}
			
			if(!returnedstring.equals(""))
			{
				 // falls back to the raw response when no text node is found
				 String myString = returnedstring;
					try
					{
						XmlPullParserFactory factory = XmlPullParserFactory
								.newInstance();
						factory.setNamespaceAware(true);
						XmlPullParser xpp = factory.newPullParser();
	
						
						xpp.setInput(new StringReader(returnedstring));
						int eventType = xpp.getEventType();
						// Each TEXT event overwrites myString, so the last text node in the
						// document wins: "<r>QUJD</r>" yields "QUJD".
						while (eventType != XmlPullParser.END_DOCUMENT) {
							if (eventType == XmlPullParser.TEXT) {
								myString = xpp.getText();
							}
							eventType = xpp.next();
						}
					}
					catch (Exception e) 
					{
					}
					// Payloads shorter than three characters are skipped, and the progress bar is
					// then left as it was.
					if(myString.length()>=3)
					{
						byte[] data = Base64Utility.decode(myString, 0);
						  try {
								imageUrl = new String(data, "UTF-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
				
						String serverstatus="";
						// Field 3 is the status and field 5 the image path. Replies with too few
						// fields throw ArrayIndexOutOfBoundsException, which the catch below only
						// logs.
						String[] arrOfStr = imageUrl.split(":"); 
						try{
						 serverstatus=arrOfStr[3];
					
					
	             if(serverstatus.equals("000"))
	             {
	            		 // The stored base URL keeps '|' where ':' belongs, so it is turned back
	            		 // before the path field is appended.
	            		 String rr=Elma.allMethods.getProfileUrl().replace("|", ":");
	    				String profileImageUrl=(rr+arrOfStr[5]).trim();
	    				Log.d("IMAGEURL", profileImageUrl);
	    				GetImage(profileImageUrl);
	             }
		     	
	             else
	             {
	             	progressBar.setVisibility(View.INVISIBLE);
	             }
						}
				   catch(Exception e)
					 {
					Log.d("crash", "yes");
		
					 }
						 
			}
				
			}
			
	    }
	 
	 
	 /**
	  * Downloads and decodes the image, then encodes it to PNG Base64 and decodes it again before
	  * display. On any failure the exception is logged and the progress bar stays visible.
	  */
	 public void GetImage(String imgurl)
		{
			Bitmap bmp = null;
			HttpURLConnection connection = null;
			
			try {
				
				URL url = new URL(imgurl);
				connection = (HttpURLConnection)url.openConnection();
				connection.setDoInput(true);
				connection.connect();
			
				InputStream input = connection.getInputStream();
				 
				
				try {
					bmp = BitmapFactory.decodeStream(input);
				} finally {
					// The stream is closed even when decoding throws.
					input.close();
				}
				
				String encodedImage = "";
				ByteArrayOutputStream baos = null;
				baos = new ByteArrayOutputStream();
				// A null bitmap from a non-image reply makes compress throw, which the outer catch
				// logs.
				bmp.compress(Bitmap.CompressFormat.PNG, 85, baos);  
				encodedImage = ImageBase64Encoder.encodeBytes(baos.toByteArray());
				
				

				if(!encodedImage.equals(""))
				{
					byte[] decodedByte = Base64Utility.decode(encodedImage, 0);
					
					Bitmap bitmap = BitmapFactory.decodeByteArray(decodedByte,0,decodedByte.length);
					Resources res = getResources();
					BitmapDrawable drawable = new BitmapDrawable(res, bitmap);
					photoView.setImageDrawable(drawable);
					progressBar.setVisibility(View.INVISIBLE);
					
					
				}
			
			} catch (Exception e) {
			e.printStackTrace();
		
			} finally {
				if (connection != null)
					connection.disconnect();
			}

		}
		
		 /**
		  * Called by ContactProfile$GetImage from its onPostExecute; any exception while updating
		  * the views is logged and swallowed.
		  */
		 public void updatetheimage(BitmapDrawable bitmap) {
				try {
					{
						photoView.setImageDrawable(bitmap);
						progressBar.setVisibility(View.INVISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
}

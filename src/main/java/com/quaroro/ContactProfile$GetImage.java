/*
 * Downloads an image from a URL on a background thread and re-encodes it as PNG Base64 text. Back
 * on the UI thread it decodes that text and hands the drawable to the ContactProfile that created
 * the task, through updatetheimage. The task's first parameter is the URL. An empty result string
 * means the download or decoding failed, and then nothing is shown.
 */
package com.quaroro;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ContactProfile$GetImage extends AsyncTask<String,Void,String>
{
	  private String message="";
	   private Context context;
		final ContactProfile profile;
		
	    public ContactProfile$GetImage( ContactProfile parentInstance, Context context) {
		
			profile = parentInstance;
	        this.context = context;
	    }


		@Override
	    protected String doInBackground(String... params) 
		{
			String  encodedImage="";
			// Only the first parameter is read, so execute must be given at least one URL.
			String url=params[0];
			Bitmap bmp = null;
			HttpURLConnection connection = null;
			InputStream input = null;
			try 
			{
					URL address = new URL(url);
					connection = (HttpURLConnection)address.openConnection();
					connection.setDoInput(true);
					connection.connect();
				
					input = connection.getInputStream();
					 
					
					// decodeStream returns null for data that is not an image; compress then
					// throws, the catch logs it and the empty string is returned.
					bmp = BitmapFactory.decodeStream(input);
					
					
					ByteArrayOutputStream baos = null;
					baos = new ByteArrayOutputStream();
					// PNG is lossless, so the quality value 85 does not change the output.
					bmp.compress(Bitmap.CompressFormat.PNG, 85, baos);  
					encodedImage = ImageBase64Encoder.encodeBytes(baos.toByteArray());
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			finally
			{
				// Both the stream and the connection are released whether or not the download
				// succeeded.
				if (input != null) {
					try { input.close(); } catch (Exception e) { e.printStackTrace(); }
				}
				if (connection != null) {
					connection.disconnect();
				}
			}
			return encodedImage;
	    }
	    
	    /**
	     * Runs on the UI thread through onPostExecute, so touching the activity's views here is
	     * allowed.
	     */
	    protected void showImage(String encodedImage)
	    {
	    	if(!encodedImage.equals("")){
				byte[] decodedByte = Base64Utility.decode(encodedImage, 0);
				
				Bitmap bitmap = BitmapFactory.decodeByteArray(decodedByte,0,decodedByte.length);
				Resources res = profile.getResources();
				BitmapDrawable drawable = new BitmapDrawable(res, bitmap);
				profile.updatetheimage(drawable);
				
				
			}
	    }

	    @Override
	    protected void onPostExecute(String encodedImage)
	    {
	    	showImage(encodedImage);
	    }
	    
	    protected void onPreExecute() 
	    {    
	    	
	    	
	           super.onPreExecute();    
	    }
	}

/*
 * Downloads an image from a URL, re-encodes it as PNG, Base64-encodes the bytes and stores them as
 * a contact's cover image. It is started with a String[] holding the URL and the contact number,
 * because doInBackground casts its params to String[]. Any failure is printed and swallowed, the
 * result is always "", and handleResult ignores it.
 */
package com.quaroro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressLint("NewApi")
public class UpdateCoverImage extends AsyncTask {

	/**
	 * Static, so every run overwrites the number seen by all instances.
	 */
	public static String number;
	private String profileUrl = "";
	private Context context;
	
	public UpdateCoverImage(Context context) 
	{
		this.context = context;
	}

	protected String downloadImage(String... params) 
	{
		String imageUrl = params[0];
		number = params[1];
		HttpURLConnection connection = null;
		InputStream input = null;
		
		try 
		{
			URL url = new URL(imageUrl);
			connection=(HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			
			input = connection.getInputStream();
			Bitmap bitmap =BitmapFactory.decodeStream(input);
			
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
    		// PNG is lossless, so Android ignores the quality value of 85.
    		bitmap.compress(Bitmap.CompressFormat.PNG, 85, stream);

    		byte[] bitmapdata = stream.toByteArray();
    		String encodedImage = ImageBase64Encoder.encodeBytes(bitmapdata);

    		// The database is written only after the download and encoding succeed; any earlier
    		// exception skips this step.
    		AppointmentsHelper mDb = new AppointmentsHelper(context); mDb.open();
			mDb.updateContactCoverImage(number, encodedImage);
			mDb.close(); 
    	
	    		
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			// The stream is closed and the connection dropped on both success and failure.
			if (input != null) try { input.close(); } catch (IOException e) { e.printStackTrace(); }
			if (connection != null) connection.disconnect();
		}
		return "";
	} 

	protected void handleResult(String result) {
		
	}

	@Override
	protected Object doInBackground(Object... params) {
		return downloadImage((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String) result);
	};

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}

package com.quaroro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * Fetches one line from Elma.fetchUrl with params[0] sent as the "c" query value, then builds a
 * form in the activity from the Base64-decoded line.
 */
class FetchMessageTask extends AsyncTask<String, Void, Void> {
	
	final ConfirmActivity activity;
	private String errorMessage = null;
    private ProgressDialog progressDialog;
    String result="";
    
	FetchMessageTask(ConfirmActivity activity){
		this.activity=activity;
		this.progressDialog = new ProgressDialog(activity);
	}

	@Override
	protected void onPreExecute() {
		try{
			this.progressDialog.setMessage("Connecting [:)]...\n" + "Please Wait..");
	        this.progressDialog.show();
		}catch(Exception e){
        	AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
    	    builder.setTitle("Error")
    	    .setMessage("There was an error!")
    	    .setPositiveButton("Ok", new FetchStartErrorListener(this))
    	    .create()
    	    .show();
        }
	}

	protected Void fetchMessage(String... params) {
    	
    	// params[0] must be present; it is URL-encoded before being placed in the query string.
    	String c=Elma.urlEncode(params[0]);
		String url=Elma.fetchUrl+"?c="+c;  	
    	
    	// ConnectTimeoutException extends IOException, so its catch must stay before the
    	// IOException one or it would never be reached.
    	HttpClient client = null;
    	try{
    		//Create a dedicated http object and config timeout threshold, for mobile devices
    		int timeoutConnection = 9000;
    		BasicHttpParams httpParameters = new BasicHttpParams();
    		// Connect gives up after 9 s; reads wait up to 19 s between data.
    		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
    		int timeoutSocket =19000;
    		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
    		client = new DefaultHttpClient(httpParameters);
    		
    	    HttpGet request = new HttpGet();
    	    request.setURI(new URI(url));
    	    
    		HttpResponse response = client.execute(request);
    		
    		StatusLine statusLine = response.getStatusLine();
    		if(statusLine.getStatusCode() == HttpStatus.SC_OK){

    		    HttpEntity entity = response.getEntity();
    		    InputStream inputStream = entity.getContent();
    		    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
    		    // Only the first line of the body is kept; s is null when the body has no line.
    		    String s= reader.readLine();
    		    reader.close();
    		    this.result=s;
    		    
    		}
    		else{
    			//Closes the connection.
    		    response.getEntity().getContent().close();
    		    // A non-200 status becomes an IOException carrying the reason phrase, so it is
    		    // handled by the IOException catch below.
    		    throw new IOException(statusLine.getReasonPhrase());
    		}
    		
    	} catch (ConnectTimeoutException e){
    		//request timed out
   		 	this.errorMessage=e.getMessage();
   		 	// After cancel(true), AsyncTask calls onCancelled instead of onPostExecute, and
   		 	// onCancelled calls showResult.
   		 	cancel(true);
    		
    	} catch (IOException e){
    		//IO exception
    		this.errorMessage=e.getMessage();
    		// On SDK 10 and above the task is not cancelled, so showResult runs and shows the
    		// error alert because errorMessage is set.
    		if (android.os.Build.VERSION.SDK_INT<=9) {
    			//if low version, kill this completely
    			cancel(true);
    		}
    		
    	} catch (URISyntaxException e){
    		this.errorMessage=e.getMessage();
    		cancel(true);
    	}catch(IllegalStateException e){
    		this.errorMessage=e.getMessage();
    		cancel(true);
    	} finally {
    		if (client != null)
    			client.getConnectionManager().shutdown();
    	}
		return null;
	}
	
	protected void showResult(Void param) {

		this.progressDialog.dismiss();
		if(this.errorMessage!=null){
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("Alert")
			.setMessage("There was an error")
			.setPositiveButton("Ok", new FetchResultErrorListener(this))
			.create()
			.show();
		}else{
			try{
				// Any decode or charset failure leaves result empty, which skips building the
				// form.
				byte[] payload = Base64Utility.decode(result,Base64.DEFAULT);
				result = new String(payload, "UTF-8");
			}catch(Exception e){
				result = "";
				e.printStackTrace();
			}
			if(!result.equals("")){
				activity.setContentView(activity.buildForm(result));
				
				int width,height;
				// Window takes 6/7 of the width and 5/7 of the height, e.g. 1080x1920 gives
				// 925x1371.
				width=(activity.phoneWidth * 6)/7;
				height=(activity.phonewidht *5)/7;
				activity.getWindow().setLayout(width,height);
			}
			
			
		}
    }
	
	@Override
	protected Void doInBackground(String... params) {
		// Runs on the worker thread.
		return fetchMessage(params);
	}
	
	@Override
    protected void onPostExecute(Void param) {
        // Runs on the UI thread, so dialogs and views may be touched here.
        showResult(param);
    }

	@Override
    protected void onCancelled() {
        showResult(null);
    }
    
    
};

package com.quaroro;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.jivesoftware.smack.packet.Message;

/**
 * Sends a picked file to a chat: execute(toUser, fromUser, filePath, fileName, fileMime, thumbnail).
 * The file goes up as a multipart POST (part "file" under fileName, plus "mobilenumber") to the
 * chat URL + "/k"; then a "%%%File:From:..:Name:..:Uri:..:filemime:..:<extra>:<payload>%" message
 * goes to toUser, where the extra is "video" or "base64" with the Base64 thumbnail as payload, or
 * "metadata". On success SaveFileMessageTask adds the row and stores it; otherwise the error is
 * shown in a dialog.
 */
public class UploadFile extends AsyncTask<String, Void, String> {
	final Context context;
	String toUser;
	String fromUser;
	String filePath;
	String fileName;
	String fileMime;

	public UploadFile(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected String doInBackground(String... params) {
		toUser = params[0];
		fromUser = params[1];
		filePath = params[2];
		fileName = params[3];
		fileMime = params[4];
		String thumbnail = params[5];

		HttpClient httpclient = new DefaultHttpClient();
		try {
			AllMethods methods = new AllMethods(context);
			HttpPost httppost = new HttpPost(methods.getchaturl() + "/k");
			MultipartEntity entity = new MultipartEntity();
			entity.addPart("file", new FileBody(new File(filePath),
					ContentType.DEFAULT_BINARY, fileName));
			entity.addPart("mobilenumber", new StringBody(methods.getMyMobile()));
			httppost.setEntity(entity);

			HttpResponse response = httpclient.execute(httppost);
			int statusCode = response.getStatusLine().getStatusCode();
			EntityUtils.consume(response.getEntity());
			if (statusCode != 200) {
				return "Error occurred! Http Status Code: " + statusCode;
			}

			if (TymeApp.connection == null || !TymeApp.connection.isConnected()) {
				return "You have lost your connection!";
			}

			String extra = "metadata:metadata";
			if (!thumbnail.equals("")) {
				extra = (fileMime != null && fileMime.contains("video") ? "video:" : "base64:")
						+ thumbnail;
			}
			String body = "%%%" + "File:" + "From:" + fromUser + ":" + "Name:" + fileName
					+ ":" + "Uri:" + filePath + ":" + "filemime:" + fileMime + ":" + extra + "%";

			Message msg;
			if (toUser.contains("@conference.chat.example")) {
				msg = new Message(toUser, Message.Type.groupchat);
			} else {
				msg = new Message(toUser, Message.Type.chat);
				msg.setSubject("" + new Date().getTime());
			}
			msg.setBody(body);
			TymeApp.connection.sendPacket(msg);
		} catch (Exception e) {
			Log.e("UploadFile", "upload failed", e);
			return e.toString();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String error) {
		if (error == null) {
			new SaveFileMessageTask(this).run();
		} else {
			new AlertDialog.Builder(context).setTitle("Upload failed")
					.setMessage(error)
					.setNegativeButton("OK", new UploadFileDialogCancelListener(this))
					.show();
		}
	}
}

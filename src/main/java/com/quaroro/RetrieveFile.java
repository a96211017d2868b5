/*
 * Downloads one file in the background into an "Elma" folder on external storage, then on the UI
 * thread either shows the error as a toast or broadcasts a "newchat" intent. doInBackground passes
 * the parameters to downloadFile, which uses the first as the file name. It checks that the name
 * stays inside the folder, builds the URL from a base returned by methods.enae plus the name, and
 * streams the body to disk. errorMessage is the only outcome carried to onPostExecute, since
 * downloadFile returns null.
 */
package com.quaroro;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class RetrieveFile extends AsyncTask<String, Void, String> {
	String fileName;
	String errorMessage = null;
	private Context context;
	AllMethods methods;

	public RetrieveFile(Context context) {
		this.context = context;
		methods = new AllMethods(context);
	}

	protected String downloadFile(String... links) {
		// Only the first argument is used, and it is read outside the try, so execute must be
		// given at least one string.
		fileName = links[0];

		try {
			// The target is resolved before any connection, so a rejected name opens no connection
			// and ends up as errorMessage.
			File targetFile = resolveTargetFile(fileName);

			// The decoded base is trimmed, and the file name is appended as it is.
			URL link = new URL(methods.enae(
					"QIukXtOBDimbcngjdMSt6cazNuqCz5BYxm+LcCyE4LVM3K3gS5RyHH+Q75E89Rjw")
					.trim() + fileName);

			Log.d("Filedownloading", link.toString());

			URLConnection conn = link.openConnection();
			conn.connect();

			// download the file
			try (InputStream input = new BufferedInputStream(conn.getInputStream(), 8192);
					OutputStream output = new FileOutputStream(targetFile)) {

				byte data[] = new byte[1024];
				long total = 0;
				int count;
				// Cancellation is checked before each 1024-byte read, so a cancel stops the copy
				// within one chunk.
				while (!isCancelled() && (count = input.read(data)) != -1) {
					total += count;
					output.write(data, 0, count);
				}

				output.flush();
				output.close();
				input.close();
			}
			// A cancelled download leaves no partial file, which the chat would show as saved.
			if (isCancelled())
				targetFile.delete();

		} catch (Exception e) {
			Log.e("Error: ", e.getMessage());
			errorMessage = e.getMessage();
		}

		return null;
	}

	/**
	 * Compares canonical paths, and the trailing separator keeps a sibling such as "Elma2" from
	 * passing the prefix test. For example, "../x" resolves outside "Elma" and throws; an empty
	 * name resolves to the folder itself, whose path lacks the separator, so it throws too.
	 */
	private static File resolveTargetFile(String name) throws IOException {
		File baseDir = new File(Environment.getExternalStorageDirectory(),
				"Elma");
		File target = new File(baseDir, name);
		String basePath = baseDir.getCanonicalPath() + File.separator;
		if (!target.getCanonicalPath().startsWith(basePath)) {
			throw new IOException("Invalid file name: " + name);
		}
		return target;
	}

	/**
	 * result is ignored, and success is judged only by errorMessage being null.
	 */
	protected void showResult(String result) {
		if (errorMessage != null) {
			Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
		} else {
			Intent updateConversation = new Intent("newchat");
			context.sendBroadcast(updateConversation);
		}
	}

	@Override
	protected String doInBackground(String... links) {
		return downloadFile(links);
	}

	@Override
	protected void onPostExecute(String result) {
		showResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}

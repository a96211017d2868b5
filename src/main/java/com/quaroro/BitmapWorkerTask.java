package com.quaroro;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Loads one contact's profile image off the UI thread. It sets the image only while the ImageView
 * still belongs to this task.
 */
class BitmapWorkerTask extends AsyncTask {
	String number = "";
	private final WeakReference imageViewRef;
	final ChatContacts contacts;

	public BitmapWorkerTask(ChatContacts contacts,
			ImageView imageView) {
		this.contacts = contacts;
		imageViewRef = new WeakReference(imageView);
	}

	protected Bitmap loadBitmap(String... params) {
		// decode the profile image for the given number,
		// sampled down to the list item height.
		number = params[0];
		// Width and height both use itemHeight, giving a square sampling target.
		Bitmap profileImage = ChatContacts.decodeSampledBitmapFromString(
				contacts.getResources(),
				number, contacts.itemHeight,
				contacts.itemHeight);
		return profileImage;
	}

	protected void showBitmap(Bitmap bitmap) {
		// A cancelled task never sets its bitmap.
		if (isCancelled()) {
			bitmap = null;
		}

		if (imageViewRef != null && bitmap != null) {
			final ImageView imageView = (ImageView) imageViewRef.get();
			// A recycled view points to a different task, so this result is dropped.
			final BitmapWorkerTask task = ChatContacts.getBitmapWorkerTask(imageView);
			// Change bitmap only if this process is still associated
			// with it
			if (this == task) {
				if (imageView != null) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}
	}

	// The doInBackground() is the part of AsyncTask that runs
	// asynchronously on the background thread.
	@Override
	protected Object doInBackground(Object[] params) {
		// params[0] is the contact number.
		return loadBitmap((String[])params);
	}

	// The onPostExecute() is the part of AsyncTask that runs
	// synchronously on the UI thread.
	@Override
	protected void onPostExecute(Object bitmap) {
		showBitmap((Bitmap)bitmap);
	}
}

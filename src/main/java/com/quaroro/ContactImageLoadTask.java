/*
 * Decodes one contact image on a worker thread and, back on the UI thread, puts it into an
 * ImageView. The image is set only if that view still belongs to this task. doInBackground
 * forwards to loadBitmap, and onPostExecute forwards to showBitmap.
 */
package com.quaroro;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Loads a contact image, decoded to fit a square of groupInfo.limit.
 */
class ContactImageLoadTask extends AsyncTask<String,Object, Bitmap> {
	/**
	 * Set from the first argument when loading starts; empty until then.
	 */
	String imageUrl="";
	final GroupInfo groupInfo;
	private final WeakReference imageViewRef;

	public ContactImageLoadTask(GroupInfo s, ImageView imageView) {
		groupInfo = s;
		imageViewRef = new WeakReference(imageView);
	}

	protected Bitmap loadBitmap(String... urls) {
		imageUrl= urls[0];
		Bitmap b = TymeContactListView.decodeSampledBitmap(groupInfo.getResources(),imageUrl, groupInfo.limit, groupInfo.limit);
		return b;
	}

	protected void showBitmap(Bitmap bitmap) {
		// A cancelled task drops its result, so nothing is drawn.
		if (isCancelled()) {
			bitmap = null;
		}
		if (imageViewRef != null && bitmap != null) {
			final ImageView imageView = (ImageView) imageViewRef.get();
			final ContactImageLoadTask bitmapWorkerTask = GroupInfo.getImageLoadTask(imageView);
			// The view may have been given a newer task; the identity check keeps a late result
			// from overwriting that view's image. A collected view comes back as null and is
			// skipped.
			if (this == bitmapWorkerTask && imageView != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		return loadBitmap(params);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		showBitmap(result);
	}
}

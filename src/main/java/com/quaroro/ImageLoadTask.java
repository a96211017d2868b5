package com.quaroro;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

class ImageLoadTask extends AsyncTask
{
	String url = "";
	final ProfileOther profile;
	private final WeakReference imageViewRef;

	public ImageLoadTask(ProfileOther profile, ImageView imageView)
	{
		super();
		this.profile = profile;
		this.imageViewRef = new WeakReference(imageView);
	}

	/**
	 * Decodes the image at params[0], sized by profile.avatarSize in both dimensions.
	 */
	protected Bitmap loadBitmap(String... params)
	{
		url = params[0];
		Bitmap bmp = ProfileOther.decodeSampledBitmap(profile.getResources(), url, profile.avatarSize,
				profile.avatarSize);
		return bmp;
	}

	protected void setBitmap(Bitmap bmp)
	{
		// A cancelled task never draws, even when decoding finished.
		if (isCancelled())
		{
			bmp = null;
		}

		if (imageViewRef != null && bmp != null)
		{
			final ImageView imageView = (ImageView) imageViewRef.get();
			final ImageLoadTask loadTask = ProfileOther.getBitmapWorkerTask(imageView);

			// Only the task getBitmapWorkerTask reports for this view may draw, so a reused view never
			// shows an older image.
			if (this == loadTask && imageView != null)
			{
				imageView.setImageBitmap(bmp);
			}
		}
	}

	@Override
	protected Object doInBackground(final Object[] strings)
	{
		return loadBitmap((String[]) strings);
	}

	@Override
	protected void onPostExecute(final Object bmp)
	{
		setBitmap((Bitmap) bmp);
	}
}

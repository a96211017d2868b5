/*
 * A bitmap drawable that keeps only a weak reference to the BitmapWorkerTask loading its image, so
 * the drawable never keeps that task alive.
 */
package com.quaroro;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class AsyncDrawable extends BitmapDrawable {
	private final WeakReference taskRef;

	public AsyncDrawable(Resources res, Bitmap bitmap,
			BitmapWorkerTask bitmapWorkerTask) {
		super(res, bitmap);
		taskRef = new WeakReference(bitmapWorkerTask);
	}

	public BitmapWorkerTask getTask() {
		// Returns null once the task has been garbage collected.
		return (BitmapWorkerTask) taskRef.get();
	}
}

/*
 * Bitmap drawable that keeps a weak reference to an ImageLoaderTask, so code holding the drawable
 * can find that task without keeping it alive.
 */
package com.quaroro;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class WeakImageDrawable extends BitmapDrawable {
    private final WeakReference taskRef;

    public WeakImageDrawable(Resources res, Bitmap bitmap,ImageLoaderTask task) {
        super(res, bitmap);
        taskRef = new WeakReference(task);
    }

    /**
     * Returns null once the task has been garbage-collected.
     */
    public ImageLoaderTask getTask() {
        return (ImageLoaderTask) taskRef.get();
    }
}

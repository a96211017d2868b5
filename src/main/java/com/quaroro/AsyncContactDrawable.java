/*
 * Bitmap drawable that remembers, through a weak reference, which ContactImageLoadTask is filling
 * its image. The task can then be found from the drawable without the drawable keeping it alive.
 */
package com.quaroro;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/** 
 * <p>Drawable that keeps a weak reference to the 
 * ContactImageLoadTask loading the contact image.</p>
 */
class AsyncContactDrawable extends BitmapDrawable {
    private final WeakReference imageTask;

    public AsyncContactDrawable(Resources res, Bitmap bitmap,
            ContactImageLoadTask asyncContactImageTask) {
    	
        super(res, bitmap);
        imageTask= new WeakReference(asyncContactImageTask);
    }

    /**
     * Returns null once the task has been garbage-collected.
     */
    public ContactImageLoadTask getImageTask() {
        return (ContactImageLoadTask) imageTask.get();
    }
}

package com.quaroro;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/**
 * Placeholder bitmap that remembers its loading task, held weakly so the task can be collected.
 */
class AsyncProfileDrawable extends BitmapDrawable 
{
    private final WeakReference taskRef;

    public AsyncProfileDrawable(Resources resources, Bitmap bitmap, ImageLoadTask task) 
    {
        super(resources, bitmap);

		this.taskRef = new WeakReference(task);
    }

	public ImageLoadTask getTask() 
    {
        // Returns null once the task has been collected.
        return (ImageLoadTask) this.taskRef.get();
    }
}

package com.quaroro;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/**
 * Bitmap drawable that remembers which AvatarLoadTask is filling its ImageView. getTask returns
 * null once that task has been collected.
 */
class RecycledAvatarDrawable extends BitmapDrawable {
    private final WeakReference taskRef;

    public RecycledAvatarDrawable(Resources res, Bitmap bitmap,
                                  AvatarLoadTask backtask) {
        super(res, bitmap);
        taskRef = new WeakReference(backtask);
    }

    public AvatarLoadTask getTask() {
        return (AvatarLoadTask) taskRef.get();
    }
}

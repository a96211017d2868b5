package com.quaroro;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Loads one avatar off the UI thread. The ImageView is held weakly so a closed screen's views can
 * still be collected.
 */
class AvatarLoadTask extends AsyncTask {
    private final WeakReference imageViewRef;
    final TymeContactListView view;
    String url = "";

    public AvatarLoadTask(TymeContactListView view, ImageView imageView) {
        super();
        this.view = view;
        imageViewRef = new WeakReference(imageView);
    }

    // Decode image in background.
    protected Bitmap loadBitmap(String... params) {
        url = params[0];
        // Decoded to fit a square of avatarSize by avatarSize.
        return TymeContactListView.decodeSampledBitmap(view.getResources(), url,
                view.avatarSize, view.avatarSize);
    }

    // Once complete, see if ImageView is still around and set bitmap.
    protected void showBitmap(Bitmap bitmap) {
        // A cancelled task never sets its bitmap.
        if (isCancelled()) {
            bitmap = null;
        }

        if (imageViewRef != null && bitmap != null) {
            ImageView imageView = (ImageView) imageViewRef.get();
            // Rows are recycled, so a newer task may now own this ImageView.
            AvatarLoadTask loadtask = TymeContactListView.getBitmapWorkerTask(imageView);
            // Change bitmap only if this process is still associated with it.
            if (this == loadtask && imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    protected Object doInBackground(Object[] x) {
        return loadBitmap((String[]) x);
    }

    protected void onPostExecute(Object v) {
        showBitmap((Bitmap) v);
    }
}

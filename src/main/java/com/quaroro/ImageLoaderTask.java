/*
 * Decodes a Base64 image string off the UI thread into a bitmap sized to owner.imageSize. On the
 * UI thread it then rounds the bitmap and sets it on a weakly held ImageView. The bitmap is
 * applied only when Chat_MultipleWindows.getBitmapWorkerTask returns this very task for that view,
 * so a newer task started on the same view wins. WeakImageDrawable holds the matching weak link
 * back to a task.
 */
package com.quaroro;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

class ImageLoaderTask extends AsyncTask {
	
	final Chat_MultipleWindows owner;
    
	/**
	 * Weak, so a pending task does not keep a discarded view alive.
	 */
	private final WeakReference imageViewRef;
    String url = "";
    
    public ImageLoaderTask(Chat_MultipleWindows owner, ImageView imageView) {
    	this.owner = owner;
        imageViewRef = new WeakReference(imageView);
    }
    
    @Override
    protected Object doInBackground(Object... params) {
        return bgDo( (String[]) params);
    }
    
    protected Bitmap bgDo(String... args) {
    	url = args[0];
	   	return Chat_MultipleWindows.decodeSampledBase64(owner.getResources(), url, owner.imageSize, owner.imageSize);
	}
    @Override
    protected void onPostExecute(Object result) {
        fgDo((Bitmap) result);
    }
    
    protected void fgDo(Bitmap bitmap) {
    	// A cancelled task drops its result, so nothing is set on the view.
    	if (isCancelled()) {
            bitmap = null;
        }
        if (imageViewRef != null && bitmap != null) {
            final ImageView imageViewData = (ImageView) imageViewRef.get();
            final ImageLoaderTask task = Chat_MultipleWindows.getBitmapWorkerTask(imageViewData); 
            if (this == task && imageViewData != null) {
            	// If rounding throws, the unrounded bitmap is still set on the view.
            	try{
        			bitmap = Chat_MultipleWindows.getRoundedBitmap(bitmap);
        		}catch (Exception e) {
					Log.d("getroundedcornerError",e+"");
				}
                
                imageViewData.setImageBitmap(bitmap);
            }
        }
    }
}

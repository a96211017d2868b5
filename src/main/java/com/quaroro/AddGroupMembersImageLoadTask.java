package com.quaroro;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

class AddGroupMembersImageLoadTask extends AsyncTask {
	String url = "";
	final AddGroupMembers$TymeContactListViewAdapter adapter;
	private final WeakReference imageViewReference;

	public AddGroupMembersImageLoadTask(AddGroupMembers$TymeContactListViewAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		imageViewReference = new WeakReference(imageView);
	}

	protected Bitmap loadImage(String... paths) {
		url = paths[0];
		return adapter.decodeBitmap(adapter.activity.getResources(), url, adapter.activity.imageSize, adapter.activity.imageSize);
	}

	protected void displayImage(Bitmap bitmap) {
		if(isCancelled()) {
			bitmap = null;
		}
		if (imageViewReference != null && bitmap != null) {
			ImageView imageView = (ImageView) imageViewReference.get();
			AddGroupMembersImageLoadTask bitmapWorkerTask = AddGroupMembers$TymeContactListViewAdapter.access$2400(adapter, imageView);
			if (this == bitmapWorkerTask && imageView != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	protected Object doInBackground(Object[] paths) {
		return loadImage((String[]) paths);
	}

	@Override
	protected void onPostExecute(Object result) {
		displayImage((Bitmap) result);
	}
}

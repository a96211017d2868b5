package com.quaroro;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class AsyncDrawable3 extends BitmapDrawable {
	final AddGroupMembers$TymeContactListViewAdapter adapter;
	private final WeakReference taskReference;

	public AsyncDrawable3(AddGroupMembers$TymeContactListViewAdapter adapter, Resources res,Bitmap bitmap,ImageLoadTask2 bitmapWorkerTask) {
		super(res,bitmap);
		this.adapter = adapter;
		taskReference = new WeakReference(bitmapWorkerTask);
	}

	public ImageLoadTask2 getTask()
	{
		return (ImageLoadTask2) taskReference.get();
	}
}

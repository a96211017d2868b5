package com.quaroro;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class AsyncGroupMemberDrawable extends BitmapDrawable {
	final AddGroupMembers$TymeContactListViewAdapter adapter;
	private final WeakReference taskReference;

	public AsyncGroupMemberDrawable(AddGroupMembers$TymeContactListViewAdapter adapter, Resources res,Bitmap bitmap,AddGroupMembersImageLoadTask bitmapWorkerTask) {
		super(res,bitmap);
		this.adapter = adapter;
		taskReference = new WeakReference(bitmapWorkerTask);
	}

	public AddGroupMembersImageLoadTask getTask()
	{
		return (AddGroupMembersImageLoadTask) taskReference.get();
	}
}

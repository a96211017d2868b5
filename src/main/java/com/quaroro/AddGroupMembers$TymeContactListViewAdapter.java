package com.quaroro;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * The checkbox rows of AddGroupMembers. Avatars are Base64 strings decoded by AddGroupMembersImageLoadTask; the
 * AsyncGroupMemberDrawable placeholder carries the task so a recycled row cancels a stale load.
 */
class AddGroupMembers$TymeContactListViewAdapter extends BaseAdapter {

	public List items;
	final AddGroupMembers activity;
	LayoutInflater inflater;

	public AddGroupMembers$TymeContactListViewAdapter(AddGroupMembers activity, List items) {
		this.activity = activity;
		this.items = items;
		inflater = LayoutInflater.from(activity);
	}

	Bitmap decodeBitmap(Resources res, String image, int width, int height) {
		return TymeContactListView.decodeSampledBitmap(res, image, width, height);
	}

	/** The task held by the view's placeholder drawable, or null. */
	static AddGroupMembersImageLoadTask access$2400(AddGroupMembers$TymeContactListViewAdapter adapter, ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncGroupMemberDrawable) {
				return ((AsyncGroupMemberDrawable) drawable).getTask();
			}
		}
		return null;
	}

	void loadBitmap(String image, ImageView imageView) {
		AddGroupMembersImageLoadTask previous = access$2400(this, imageView);
		if (previous != null) {
			if (image.equals(previous.url)) {
				return;
			}
			previous.cancel(true);
		}
		AddGroupMembersImageLoadTask task = new AddGroupMembersImageLoadTask(this, imageView);
		imageView.setImageDrawable(new AsyncGroupMemberDrawable(this, activity.getResources(), null, task));
		task.execute(new String[] { image });
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.groupmember_row, null);
		}
		GroupListItemData item = (GroupListItemData) items.get(position);
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
		ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
		((TextView) convertView.findViewById(R.id.name)).setText(item.getName());
		((TextView) convertView.findViewById(R.id.number)).setText(item.getNumber());

		// Set before setChecked, so a recycled row reports to this position.
		checkBox.setOnCheckedChangeListener(new ContactCheckedChangeListener(this, position));
		checkBox.setChecked((Boolean) activity.checkedStates.get(position));

		String image = item.getImage();
		if (image == null || image.equals("") || image.equals("NoImage")) {
			avatar.setImageResource(R.drawable.personal);
		} else {
			loadBitmap(image, avatar);
		}
		return convertView;
	}
}

package com.quaroro;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows TymeContacts' contact maps (keys "name", "number", "image", "status") in contact rows,
 * with the Base64 "image" decoded as the avatar when a row is shown.
 */
public class LazyAdapter extends BaseAdapter {
	private final ArrayList data;
	private final LayoutInflater inflater;

	public LazyAdapter(Activity activity, ArrayList data) {
		this.data = data;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null)
			row = inflater.inflate(R.layout.listviewitem, null);
		HashMap contact = (HashMap) data.get(position);
		String image = (String) contact.get(TymeContacts.keyImage);
		((TextView) row.findViewById(R.id.name)).setText((String) contact.get(TymeContacts.keyName));
		((TextView) row.findViewById(R.id.number)).setText((String) contact.get(TymeContacts.keyNumber));
		((TextView) row.findViewById(R.id.status)).setText((String) contact.get(TymeContacts.keyStatus));
		((TextView) row.findViewById(R.id.image)).setText(image);

		ImageView avatar = (ImageView) row.findViewById(R.id.img);
		Bitmap bitmap = null;
		// "NoImage", an empty value or undecodable data leave the default avatar.
		if (image != null && !image.equals("") && !image.equals("NoImage")) {
			try {
				byte[] bytes = Base64Utility.decode(image, 0);
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			} catch (Exception e) {
			}
		}
		if (bitmap != null)
			avatar.setImageBitmap(bitmap);
		else
			avatar.setImageResource(R.drawable.defaultuser);
		return row;
	}
}

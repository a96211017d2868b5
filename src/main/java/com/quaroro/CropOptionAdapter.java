/*
 * Shows a list of CropOption entries, each as a crop_selector row with the option's icon and
 * title. Rows are inflated on demand and reused when the list hands back a view.
 */
package com.quaroro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class CropOptionAdapter extends ArrayAdapter<CropOption> {

	private ArrayList<CropOption> mOptions;
	private LayoutInflater mInflater;

	public CropOptionAdapter(Context context, ArrayList<CropOption> options) {
		super(context, R.layout.crop_selector, options);

		mOptions = options;

		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup group) {
		// Recycled rows already have the right layout, so inflation happens only when none is
		// given.
		if (convertView == null) convertView = mInflater.inflate(R.layout.crop_selector, null);

		CropOption item = mOptions.get(position);

		if (item != null) {		

			((ImageView) convertView.findViewById(R.id.iv_icon)).setImageDrawable(item.icon);

			((TextView) convertView.findViewById(R.id.tv_name)).setText(item.title);

			return convertView;
		}

		// A null entry in the list yields no view for that position.
		return null;
	}
}

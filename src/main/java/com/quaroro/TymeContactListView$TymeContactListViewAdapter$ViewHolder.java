/*
 * Holds the views of one contact row so the adapter's getView can look them up once per inflated
 * row and reuse them through the row's tag.
 */
package com.quaroro;

import android.widget.ImageView;
import android.widget.TextView;

public class TymeContactListView$TymeContactListViewAdapter$ViewHolder {
	TextView statusText;
	TextView nameText;
	TextView badgeText;
	TextView imageText;
	TextView numberText;
	
	ImageView avatarView;
	ImageView badgeView;
	final TymeContactListView$TymeContactListViewAdapter adapter;

	public TymeContactListView$TymeContactListViewAdapter$ViewHolder(TymeContactListView$TymeContactListViewAdapter adapter) {
		this.adapter = adapter;
	}
}

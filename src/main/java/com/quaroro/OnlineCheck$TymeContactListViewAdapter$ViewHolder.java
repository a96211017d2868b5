/*
 * Holds the views of one inflated contact row, found once and kept as the row's tag, so a recycled
 * row is refilled without another lookup.
 */
package com.quaroro;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class OnlineCheck$TymeContactListViewAdapter$ViewHolder {  
	
	TextView statusView;  
	TextView nameView; 
	TextView numberView;  
	TextView imageTextView; 
	CheckBox checkBox;
	ImageView avatarView;
	final OnlineCheck$TymeContactListViewAdapter adapter;
	
	public OnlineCheck$TymeContactListViewAdapter$ViewHolder(OnlineCheck$TymeContactListViewAdapter adapter) {
		this.adapter = adapter;
	}
}

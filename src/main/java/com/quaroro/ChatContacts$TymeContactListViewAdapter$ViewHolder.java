package com.quaroro;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one row's child views so rebinding a recycled row skips findViewById.
 */
public class ChatContacts$TymeContactListViewAdapter$ViewHolder {
public ChatContacts$TymeContactListViewAdapter$ViewHolder(
		ChatContacts$TymeContactListViewAdapter tymeContactListViewAdapter) {
	this.owner = tymeContactListViewAdapter;
}
TextView statusView, nameView, numberView, imageView, messageCountView;
final ChatContacts$TymeContactListViewAdapter owner;
ImageView avatarView, actionIcon;
}

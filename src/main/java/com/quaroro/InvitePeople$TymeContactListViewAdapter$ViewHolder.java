/*
 * Holds the child views of one invite row, looked up once when the row is inflated and reused
 * through the row's tag, plus the adapter that made it.
 */
package com.quaroro;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

// References to UI elements, to prevent repeated view lookups
public class InvitePeople$TymeContactListViewAdapter$ViewHolder 
{		     	
	TextView nameView;
	TextView displayNameView;
	TextView numberView;
	TextView subtitleView;
	ImageView photoView;
	CheckBox checkBox;
	final InvitePeople$TymeContactListViewAdapter adapter;
	
	public InvitePeople$TymeContactListViewAdapter$ViewHolder
		(InvitePeople$TymeContactListViewAdapter custAdapter)
	{
		adapter = custAdapter;
	}

}

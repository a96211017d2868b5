/*
 * Holds the child views of one comment row, so that a recycled row can be refilled without looking
 * its views up again. The adapter stores it as the row's tag.
 */
package com.quaroro;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ProfileOther$TymeContactListViewAdapter$ViewHolder
{
        TextView userNameView;
        TextView commentView;
        TextView userNumberView;
        TextView dateView;
        ImageView avatar;
        RelativeLayout rowLayout;
		final ProfileOther$TymeContactListViewAdapter adapter;

		public ProfileOther$TymeContactListViewAdapter$ViewHolder(ProfileOther$TymeContactListViewAdapter listviewadapter)
		{
			adapter = listviewadapter;
		}
}

/*
 * Caches one member row's text views and avatar so a recycled list row can be refilled without
 * looking its views up again, and keeps a reference to its adapter.
 */
package com.quaroro;

import android.widget.ImageView;
import android.widget.TextView;

public class GroupInfo$TymeContactListViewAdapter$ViewHolder {

       TextView statusText;
       TextView nameText;
       TextView numberText;
       TextView imageText;
       ImageView avatar;
       TextView messageCountText;
       final GroupInfo$TymeContactListViewAdapter  groupinfo;

       public GroupInfo$TymeContactListViewAdapter$ViewHolder(GroupInfo$TymeContactListViewAdapter contact) {
          groupinfo = contact;    
       }
}

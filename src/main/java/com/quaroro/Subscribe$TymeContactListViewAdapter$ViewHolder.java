/*
 * Caches one list row's child views so a recycled row can be refilled without repeated lookups;
 * the adapter stores it as the row's tag.
 */
package com.quaroro;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class Subscribe$TymeContactListViewAdapter$ViewHolder {
  TextView nameView;
  
  TextView numberView;
  
  TextView statusView;
  
  TextView imageDataView;
  
  ImageView avatarView;
  
  CheckBox checkBox;
  
  final Subscribe$TymeContactListViewAdapter adapter;
  
  public Subscribe$TymeContactListViewAdapter$ViewHolder(Subscribe$TymeContactListViewAdapter adapter) {
    this.adapter = adapter;
  }
}

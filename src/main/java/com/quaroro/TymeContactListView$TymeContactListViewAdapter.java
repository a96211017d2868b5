/*
 * Feeds contact rows to a ListView. It keeps the list it was given as the visible rows and a
 * private copy of every row, and filter narrows the visible rows by name. getView inflates each
 * row once and caches its views in a ViewHolder tag. It then fills the status, name, number,
 * message badge and avatar from one TymeContactListItemData, and hands photo loading to the
 * activity's loadBitmap. The visible list is the caller's own list object, so filtering changes it
 * in place.
 */
package com.quaroro;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class TymeContactListView$TymeContactListViewAdapter extends BaseAdapter {

	

	/**
	 * The caller's list itself, not a copy; filter clears and refills it, so the activity's
	 * contactItems changes with it.
	 */
	public List items = null;

	Context context;
	/**
	 * Snapshot of the rows at construction and the source that filter rebuilds from; later changes
	 * to items do not reach it.
	 */
	private ArrayList allItems;
	LayoutInflater inflater;
	final TymeContactListView activity;

	
	public TymeContactListView$TymeContactListViewAdapter(TymeContactListView activity,Context context,
			List items) {
		super();
		this.activity = activity; 
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
		this.allItems = new ArrayList();
		allItems.addAll(items);
	}
	
	public TymeContactListItemData getContact(int iy)
	{
		return (TymeContactListItemData) items.get(iy); 
	}
	/**
	 * Lower-cases the query and each name with the default locale and keeps the names that contain
	 * the query. For example, "An" becomes "an" and keeps "Joanna" and "Andy". An empty query
	 * restores every row from allItems.
	 */
	public void filter(String charText) {
	    charText = charText.toLowerCase(Locale.getDefault());
	    items.clear();
	    if (charText.length() == 0) {
	        items.addAll(allItems);
	    } 
	    else
	    {
	        for (TymeContactListItemData wp : (ArrayList<TymeContactListItemData>) allItems) 
	        {
	            if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) 
	            {
	                items.add(wp);
	            }
	        }
	    }
	    // Without this the ListView keeps drawing the old rows and count.
	    notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getContact(position);
	}

	/**
	 * Ids are positions, so the same contact gets a different id after filtering.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TymeContactListView$TymeContactListViewAdapter$ViewHolder holder;

		// A null convertView means there is no row to recycle, so a row is inflated and its views
		// are cached in a holder stored as the tag. A recycled row returns its holder from the tag
		// and skips the lookups.
		if (convertView == null) {
			holder = new TymeContactListView$TymeContactListViewAdapter$ViewHolder(this);
			convertView = inflater.inflate(R.layout.listviewitem,
					null);
			
			holder.statusText = (TextView) convertView
					.findViewById(R.id.status);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.name);
			holder.numberText = (TextView) convertView
					.findViewById(R.id.number);
			holder.imageText = (TextView) convertView
					.findViewById(R.id.image);
			holder.badgeText = (TextView) convertView
					.findViewById(R.id.badge);
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.img);
			holder.badgeView = (ImageView) convertView
					.findViewById(R.id.imgNewMessage);
			
			convertView.setTag(holder);

		} else {
			holder = (TymeContactListView$TymeContactListViewAdapter$ViewHolder) convertView.getTag();

		}
		
		String name = ((TymeContactListItemData) items.get(position)).getName();
		String displayName = ((TymeContactListItemData) items.get(position))
				.getName();
		String phoneNumber = ((TymeContactListItemData) items.get(position))
				.getNumber();
		String avatarUrl = ((TymeContactListItemData) items.get(position))
				.getImage();
		// A blocked value of "1" replaces the status with "BLOCKED!", text that getOnline later
		// reads back from the row to pick the presence dot.
		if (((TymeContactListItemData) items.get(position)).getBlocked()
				.equals("1")) {
			holder.statusText.setText("BLOCKED!");

		} else {

			holder.statusText
					.setText(((TymeContactListItemData) items
							.get(position)).getStatus());
		}

		// User code "2" shows the name in upper case; if the user code or name is null, the catch
		// shows the name unchanged.
		try {
			if (((TymeContactListItemData) items.get(position)).getUser()
					.equals("2"))
				displayName = displayName.toUpperCase();
			holder.nameText.setText(displayName);
		} catch (Exception ex) {
			holder.nameText.setText(name);
		}

	
		holder.numberText.setText(phoneNumber);
		holder.imageText.setText(avatarUrl);
		// A message count of "0" hides the badge and shows the status in normal weight; any other
		// value shows the count in the badge and bolds the status.
		if (((TymeContactListItemData) items.get(position))
				.getMessageNumber().equals("0")) {
			holder.badgeText.setVisibility(View.INVISIBLE);
			holder.statusText.setTypeface(null, Typeface.NORMAL);
		} else {
			holder.badgeText.setVisibility(View.VISIBLE);
			holder.badgeText
					.setText(((TymeContactListItemData) items
							.get(position)).getMessageNumber());
			holder.statusText.setTypeface(null, Typeface.BOLD);
		}

		// The row's item is stored as the tag on each view so listeners can reach the contact from
		// whichever view was touched.
		TymeContactListItemData t = (TymeContactListItemData) this.items
				.get(position);
		holder.statusText.setTag(t);
		holder.nameText.setTag(t);
		holder.numberText.setTag(t);
		
		 if (((TymeContactListItemData) items.get(position)).getBlocked().equals("1")) { 
		  											holder.avatarView.setImageResource(R.drawable.block1);
		  											} 
		  else {
			  
			  t.getImage();
			  String avatar = avatarUrl;
			  // An empty avatar string is treated like null; for a null avatar, equals throws and
			  // the catch leaves avatar null.
			  try {
				  if (avatar.equals("")) avatar = null;} catch (Exception ex) {}
			  
			  // With no image or "NoImage", the picture depends on the user code: "3" gets the
			  // group icon, "1" the default user icon and any other code no picture. A real image
			  // string goes to loadBitmap, which skips the load when the same string is already
			  // loading for this view.
			  if (avatar != null) {
				if (avatar.equals("NoImage")) {
					
					if (((TymeContactListItemData) items.get(position)).getUser().
							equals("3")) {
						holder.avatarView
								.setImageDrawable(activity.getResources()
										.getDrawable(R.drawable.menu_group)); 
						
					} else if (((TymeContactListItemData) items.get(position))
							.getUser().equals("1")) {
						holder.avatarView
								.setImageDrawable(activity.getResources()
										.getDrawable(R.drawable.defaultuser));
						
					} else {
						// No picture for other user codes, as a new row has none.
						holder.avatarView.setImageDrawable(null);
					}
					
				}
				else {
					
			  
				activity.loadBitmap(avatar, holder.avatarView);
			  }
			}
			else {
		  
			  if (((TymeContactListItemData) items.get(position)).getUser().
						equals("3")) {
					holder.avatarView
							.setImageDrawable(activity.getResources()
									.getDrawable(R.drawable.menu_group)); 
					
				} else if (((TymeContactListItemData) items.get(position))
						.getUser().equals("1")) {
					holder.avatarView
							.setImageDrawable(activity.getResources()
									.getDrawable(R.drawable.defaultuser));
					
				} else {
					// No picture for other user codes, as a new row has none.
					holder.avatarView.setImageDrawable(null);
				}
			}
		 }
		holder.avatarView.setTag(t);
		String name2 = ((TymeContactListItemData) items.get(position)).getName();
		String number = ((TymeContactListItemData) items.get(position)).getNumber();
		String image = ((TymeContactListItemData) items.get(position)).getImage();
		// Each bind creates a new listener from this row's name, number and image, so a recycled
		// row never keeps the previous contact's listener.
		View.OnClickListener listener2 = new ContactOpenClickListener(this,
				name2,number,image);

		holder.nameText.setOnClickListener(listener2);
		holder.statusText.setOnClickListener(listener2);
		holder.numberText.setOnClickListener(listener2);
		// badgeView is hidden on every row.
		holder.badgeView.setVisibility(View.GONE);
		return convertView;
	}

	
	
	
}

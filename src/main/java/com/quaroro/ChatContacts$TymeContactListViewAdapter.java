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

/**
 * Binds conversation rows. items is what the list shows; allItems is the full set that filter
 * searches.
 */
class ChatContacts$TymeContactListViewAdapter extends BaseAdapter {
	/**
	 * Remember our context so we can use it when constructing views.
	 */
	LayoutInflater inflater;
	Context context;
	final ChatContacts activity;

	public List items = null;

	public ChatContacts$TymeContactListViewAdapter(ChatContacts chatContacts,
			Context applicationContext, List items) {
		
		activity = chatContacts;
		this.context = applicationContext;
		// The caller's list is kept, not copied, so filter and clearthis change the activity's
		// contactList too.
		this.items = items;
		inflater = LayoutInflater.from(context);
		
		
		// we make a copy
		this.allItems = new ArrayList();
		// A snapshot taken at construction; rows added to items later are not found by filter.
		allItems.addAll(items);
	}

	public TymeContactListItemData getItemData(int position) {

		return (TymeContactListItemData) items.get(position);
	}

	private ArrayList allItems;

	public void clearthis() {
		allItems.clear();
		items.clear();
	}

	public void filter(String charText) {
		// An empty query restores every row; otherwise rows whose name contains the query,
		// ignoring case in the default locale, are kept.
		charText = charText.toLowerCase(Locale.getDefault());
		items.clear();
		if (charText.length() == 0) {
			items.addAll(allItems);
		} else {
			for (TymeContactListItemData wp : (ArrayList<TymeContactListItemData>) allItems) {
				if (wp.getName().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					items.add(wp);
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemData(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it changes whenever filtering changes the list.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls
		// to findViewById() on each row.
		ChatContacts$TymeContactListViewAdapter$ViewHolder holder;

		// When convertView is not null, we can reuse it directly, there is no
		// need
		// to reinflate it. We only inflate a new View when the view supplied
		// by ListView is null.
		if (convertView == null) {
			holder = new ChatContacts$TymeContactListViewAdapter$ViewHolder(this);
			convertView = inflater.inflate(
					com.quaroro.R.layout.myrow, null);

			// Creates a ViewHolder and store references to the children
			// views we want to bind data to.
			holder.statusView = (TextView) convertView
					.findViewById(com.quaroro.R.id.status);
			holder.nameView = (TextView) convertView
					.findViewById(com.quaroro.R.id.name);
			holder.numberView = (TextView) convertView
					.findViewById(com.quaroro.R.id.number);
			holder.imageView = (TextView) convertView
					.findViewById(com.quaroro.R.id.image);
			holder.messageCountView = (TextView) convertView
					.findViewById(com.quaroro.R.id.messageCount);
			holder.avatarView = (ImageView) convertView
					.findViewById(com.quaroro.R.id.leftImg);
			holder.actionIcon = (ImageView) convertView
					.findViewById(com.quaroro.R.id.actionIcon);
			
			convertView.setTag(holder);
			
			
		} else {
			// Get the ViewHolder back to get fast access to the TextViews.
			holder = (ChatContacts$TymeContactListViewAdapter$ViewHolder) convertView
					.getTag();
	
		}
			/**
			 * BIND/PUT THE DATA INTO THE ROW
			 */
		

			String name = ((TymeContactListItemData) items.get(position))
					.getName();
			String plainName = ((TymeContactListItemData) items.get(position))
					.getName();
			
			String number= ((TymeContactListItemData) items.get(position))
					.getNumber();
			String image;
			image = ((TymeContactListItemData) items.get(position)).getImage();
			
			holder.statusView.setText(((TymeContactListItemData) items
					.get(position)).getStatus());

			// Type "2" names are shown in upper case; if reading the type throws, the plain name
			// is shown.
			try {
				if (((TymeContactListItemData) items.get(position)).getUser()
						.equals("2")) {
					name = name.toUpperCase();
					holder.nameView.setText(name);

				} else {
					holder.nameView.setText(name);
	
				}
			} catch (Exception e) {
				holder.nameView.setText(plainName);
			}
			holder.numberView.setText(number);
			holder.imageView.setText(image);
			if (((TymeContactListItemData) items.get(position)).getMessageNumber()
					.equals("0")) {
				// INVISIBLE rather than GONE keeps the badge's space, so rows line up whether or
				// not they have unread messages.
				holder.messageCountView.setVisibility(View.INVISIBLE);
				holder.statusView.setTypeface(null, Typeface.NORMAL);
			} else {
				holder.messageCountView.setVisibility(View.VISIBLE);
				holder.messageCountView.setText(((TymeContactListItemData) items
						.get(position)).getMessageNumber());
				holder.statusView.setTypeface(null, Typeface.BOLD);

			}

			TymeContactListItemData data = (TymeContactListItemData) items
					.get(position);
			        holder.statusView.setTag(data);
			        holder.nameView.setTag(data);
			        holder.numberView.setTag(data);
			        // Bind the image
			        final ImageView imageViewForGroup = holder.avatarView;
			        data.getImage();
			
			// An empty image string is handled the same as null.
			if (image != null && image.equals("")) {
				image = null;
			}

			// If the image is null, the user will get default image
			if (image != null ) {
				if(image.equals("NoImage"))
				{
					
					if (((TymeContactListItemData) items.get(position)).getUser()
							.equals("3")) {
						holder.avatarView.setImageDrawable(activity.getResources()
									.getDrawable(R.drawable.ic_perm_group_social_info_black));

					} 
					else if (((TymeContactListItemData) items.get(position)).getUser().equals("1"))
					{
						holder.avatarView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_persons));
					}
					else
					{
						// No picture for other user codes, as a new row has none.
						holder.avatarView.setImageDrawable(null);
					}
		

				}
				else
				{
						// Any image value other than "NoImage" is passed to loadBitmap as the load
						// key.
						activity.loadBitmap(image, imageViewForGroup);
				}
				

			} else {
				if (((TymeContactListItemData) items.get(position)).getUser()
						.equals("3")) {
					holder.avatarView.setImageDrawable(activity.getResources()
								.getDrawable(R.drawable.ic_perm_group_social_info_black));

				} 
				else if (((TymeContactListItemData) items.get(position)).getUser().equals("1"))
				{
					holder.avatarView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_persons));
					
				}
				else
				{
					// No picture for other user codes, as a new row has none.
					holder.avatarView.setImageDrawable(null);
				}
			}

			holder.avatarView.setTag(data);
			// Bind the actionables
			 final String bindName = ((TymeContactListItemData) items.get(position)).getName();
		     final String bindNumber = ((TymeContactListItemData) items.get(position)).getNumber();
		     final String bindImage = ((TymeContactListItemData) items.get(position)).getImage();
		              

					// A new listener per bind captures this row's values, so a recycled view never
					// acts on the row it showed before.
					ContactRowClickListener contactRowClickListener = new ContactRowClickListener(this, bindName,
								bindNumber, bindImage);

					holder.nameView.setOnClickListener(contactRowClickListener);
					holder.statusView.setOnClickListener(contactRowClickListener);
					holder.numberView.setOnClickListener(contactRowClickListener);
					
					
					
					// In multiple mode the action icon is hidden.
					if(activity.multipleMode)
						holder.actionIcon.setVisibility(View.GONE);
					else
						holder.actionIcon.setVisibility(View.VISIBLE);
					
					holder.actionIcon
							.setOnClickListener(new ContactBlockClickListener(this, bindName, bindNumber,
									bindImage, position));
					
					return convertView;
				
			
	}
	
}

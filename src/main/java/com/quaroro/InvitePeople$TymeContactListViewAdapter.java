package com.quaroro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * items is the visible, filtered list; allItems holds every row as given at construction.
 */
class InvitePeople$TymeContactListViewAdapter extends BaseAdapter
{ 
	public List items = null;
	
	Context context;
	LayoutInflater inflater;
	
	ArrayList allItems;
	
	final InvitePeople activity;
	
	public InvitePeople$TymeContactListViewAdapter(InvitePeople activity1,
			Context c,List data) 
	{
		
		super();	
		
		activity = activity1;
		
		this.context = c;
		// The caller's list itself, not a copy, so filter clears and refills the caller's list
		// too.
		this.items = data;
		
		this.inflater = LayoutInflater.from(context);	

		this.allItems = new ArrayList();
	    // Copied before any filtering so an empty query can restore every row.
	    this.allItems.addAll(data);
	}
 
	public SubscribeListItemData getItemAt(int pos)
	{
		return (SubscribeListItemData)items.get(pos);
	}
	
	/**
	 * Case-insensitive substring match on the name in the default locale, e.g. "an" matches
	 * "Anna". An empty query restores all rows.
	 */
	public void filter(String text) 
	{
	    text = text.toLowerCase(Locale.getDefault());
	    items.clear();
	    if (text.length() == 0)
	    { 
	    	items.addAll(allItems);
	    } 
	    else
	    { 
	    	for (Iterator it = allItems.iterator(); it.hasNext();)
	    	{ 
	                SubscribeListItemData item = (SubscribeListItemData)it.next();
	                
	                if (item.getName().toLowerCase(Locale.getDefault()).contains(text))
	                {
	                	items.add(item);
	                } 
	                
	        }
	    }
	    
	    notifyDataSetChanged();
	 }
	
	/** 
	 * The number of items in the list
	 * @see android.widget.ListAdapter#getCount()
	 */
	@Override
	public int getCount() 
	{
		return items.size();
	}
	 
	/**
	 * Since the data comes from a list, just returning the index is
	 * sufficient to get at the data.
	 * 
	 * @see android.widget.ListAdapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) 
	{

		return getItemAt(position);
	}

	/**
	 * Use the array index as a unique id.
	 * 
	 * @see android.widget.ListAdapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) 
	{
		// IDs are positions, so they change after filtering.
		return position;
	}
	
	/**
	 * Make a view to hold each row.
	 * 
	 * @see android.widget.ListAdapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		
		InvitePeople$TymeContactListViewAdapter$ViewHolder holder;
		
		// When convertView is not null, we can reuse it directly, there is no
		// need to reinflate it. We only inflate a new View when the convertView
		// supplied by ListView is null.
		if (convertView == null) 
		{
			
			holder = new InvitePeople$TymeContactListViewAdapter$ViewHolder(this); 

			convertView = inflater.
			inflate(R.layout.invite_contact, null);
			
			// Creates a ViewHolder and store references to the child views.
			// We keep references to the views for getView to retrieve them
			// without needing to look them up each time.
			
			holder.nameView = (TextView) convertView.findViewById(R.id.title);

			holder.displayNameView =
				(TextView) convertView.findViewById(R.id.info);

			holder.numberView =
					(TextView) convertView.findViewById(R.id.subtitle);

			holder.subtitleView = (TextView) convertView.findViewById(R.id.lastMessage);
			
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);

			holder.photoView = (ImageView) convertView.findViewById(R.id.messageicon);

			// Bind the data efficiently with the holder.

			convertView.setTag(holder);

		} 
		else
		{
			// Get the ViewHolder back to get fast access to the TextViews.
			holder = (InvitePeople$TymeContactListViewAdapter$ViewHolder) convertView.getTag();
		}
		
		
		// Replaced on every bind because rows are recycled. It is set before setChecked, so that
		// call notifies this position's listener, not an earlier row's.
		holder.checkBox.setOnCheckedChangeListener(new InviteContactCheckListener(this, position));
		
		try
		{
			String name = ((SubscribeListItemData) items.get(position)).getName();
			
			holder.displayNameView.setText(name);

		} catch (Exception e) {

			holder.displayNameView.setText(((SubscribeListItemData) items.get(position)).getName());
		}
		
		holder.numberView.setText(((SubscribeListItemData) items.get(position)).getNumber());
		
		// checkedStates follows allItems, so the tick belongs to the contact, not to the filtered row.
		int index = allItems.indexOf(items.get(position));
		holder.checkBox.setChecked(
		(Boolean)activity.checkedStates.get(index));

		// The tag carries the row's number for the check listener.
		holder.checkBox.setTag(((SubscribeListItemData) items.get(position)).getNumber());
		
			if((Boolean)activity.checkedStates.get(index))
			{  
	 		    holder.checkBox
	 		    .setChecked(true);

	 		    // Checked rows add their hash-tag ID to selectedTags; the contains check stops
	 		    // duplicates.
	 		    String number = ((SubscribeListItemData) 
						  items.get(position)).getHashTagId();
	 		  
	 		    if(!activity.selectedTags.contains(number))
	 		    			 		    	
	 		       activity.selectedTags.add(number);
	 		    
			}
		
		SubscribeListItemData data = (SubscribeListItemData)items.get(position);
	
		holder.nameView.setTag(data);
		holder.displayNameView.setTag(data);
		holder.numberView.setTag(data);
		
		return convertView;
	}


}

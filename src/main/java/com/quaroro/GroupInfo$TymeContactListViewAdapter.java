/*
 * Feeds group member rows to a list view. Each element of the supplied list is cast to
 * TymeContactListItemData and bound to an inflated row, whose child views are cached in a
 * ViewHolder stored as the row's tag. A copy of the entries present at construction is kept, and
 * its element at the same position is attached as the tag of several row views. Avatars come from
 * bundled drawables or, for real image values, from the owning GroupInfo's asynchronous
 * loadBitmap, so binding rows depends on that activity.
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

class GroupInfo$TymeContactListViewAdapter extends BaseAdapter {

        /**
         * Live backing list read by getCount and getView; the caller's list object is kept, so
         * changes made to it show up after notifyDataSetChanged.
         */
        public List items = null;
        Context context;
        LayoutInflater inflater;
        /**
         * Snapshot of the entries present at construction; elements added to items later are not
         * in it.
         */
        private ArrayList allItems;
        final GroupInfo activity;

        public GroupInfo$TymeContactListViewAdapter(GroupInfo groupinfo, Context context, List items) {
        	activity = groupinfo;
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(this.context);
            allItems = new ArrayList();
            allItems.addAll(items);
        }

        /**
         * Casts the raw element, so an entry of another type throws ClassCastException, and an
         * index outside 0..size-1 throws from get.
         */
        public TymeContactListItemData getContactItem(int i){
        	return (TymeContactListItemData)items.get(i);
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position){

            return getContactItem(position);
        }

        /**
         * Ids are plain positions, so they change whenever entries move.
         */
        public long getItemId(int position) {
            return position;
        }
        
        public View getView(int position, View convertView, ViewGroup parent) {
        	GroupInfo$TymeContactListViewAdapter$ViewHolder holder;
            // A null convertView means no row is available for reuse, so a new one is inflated and
            // its child views are looked up once and cached in the tag; recycled rows get the
            // holder back from the tag.
            if (convertView == null) {
                holder = new GroupInfo$TymeContactListViewAdapter$ViewHolder(GroupInfo$TymeContactListViewAdapter.this);
                convertView = inflater.inflate(R.layout.tymelist, null);

                holder.statusText = (TextView) convertView.findViewById(R.id.status);
               
                holder.nameText = (TextView) convertView.findViewById(R.id.name);
            

                holder.numberText = (TextView) convertView.findViewById(R.id.number);
                holder.imageText = (TextView) convertView.findViewById(R.id.imagename);
                holder.messageCountText = (TextView) convertView.findViewById(R.id.messageCount);

                holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);

                convertView.setTag(holder);
            } else {
                holder = (GroupInfo$TymeContactListViewAdapter$ViewHolder) convertView.getTag();
            }
            // A blocked value of "1" replaces the status with a fixed marker, which getOnline also
            // checks when choosing the presence icon.
            if(((TymeContactListItemData) items.get(position)).getBlocked().equals("1")){
            	 holder.statusText.setText("BLOCKED!");
            }else{
            	holder.statusText.setText(((TymeContactListItemData) items.get(position)).getStatus());
            }
            
            // Builds the display name: user value "2" upper-cases it, and owner "1" or "2" appends
            // a role label; e.g. name "ann", user "2", owner "1" gives "ANN (Admin)". Any
            // exception, such as a null field, falls back to the plain name.
            try{
            	String name = ((TymeContactListItemData) items.get(position)).getName();
            	if(((TymeContactListItemData) items.get(position)).getUser().equals("2")){
            		name = name.toUpperCase();
            	}
            	if(((TymeContactListItemData) items.get(position)).getOwner().equals("1")){
            		name = name + " (Admin)";
            	}else if(((TymeContactListItemData) items.get(position)).getOwner().equals("2")){
            		name = name + " (Visitor)";
            	}
                holder.nameText.setText(name);
            }catch(Exception e){
            	holder.nameText.setText(((TymeContactListItemData) items.get(position)).getName());
			}
            
            holder.numberText.setText(((TymeContactListItemData) items.get(position)).getNumber());
            holder.imageText.setText(((TymeContactListItemData) items.get(position)).getImage());

            // A count of "0" hides the badge and uses normal weight for the status; any other
            // string is shown in the badge and bolds the status.
            if (((TymeContactListItemData) items.get(position)).getMessageNumber().equals("0")) {

                holder.messageCountText.setVisibility(View.INVISIBLE);
                holder.statusText.setTypeface(null, Typeface.NORMAL);

            } else {
                holder.messageCountText.setVisibility(View.VISIBLE);
                holder.messageCountText.setText(((TymeContactListItemData) items.get(position)).getMessageNumber());
                holder.statusText.setTypeface(null, Typeface.BOLD);

            }
            
            
            // The tag data comes from the construction-time snapshot at the same position, not
            // from items.
            TymeContactListItemData rowData = (TymeContactListItemData) allItems.get(position);
            holder.statusText.setTag(rowData);
            holder.nameText.setTag(rowData);
            holder.numberText.setTag(rowData);
            
            if(((TymeContactListItemData) items.get(position)).getBlocked().equals("1")){
            	holder.avatar.setImageResource(R.drawable.blocked_contact);
            }else{
            
            rowData.getImage();
            
            String image = ((TymeContactListItemData) items.get(position)).getImage();
            // An empty image string is treated as no image; a null image makes equals throw, which
            // is caught and leaves it null.
            try{
            	if(image.equals("")){
            		image = null;
            	}
            }catch(Exception t){}
            
            if(image != null){
            	
            	// NoImage and a missing image both fall back to a bundled icon, the group icon for
            	// user value "3" and the personal icon otherwise; any other value is handed to
            	// loadBitmap as the image key.
            	if(image.equals("NoImage")){
            		if(((TymeContactListItemData) items.get(position)).getUser().equals("3")){
                		holder.avatar.setImageDrawable(activity.getResources().getDrawable(R.drawable.group));
                	}else{
                		holder.avatar.setImageDrawable(activity.getResources().getDrawable(R.drawable.personal));
                	}
            	}else{
            		activity.loadBitmap(image, holder.avatar);  
            	}
            }else{
            	
            	rowData.getStatus();
            	rowData.getUser();
            	if(((TymeContactListItemData) items.get(position)).getUser().equals("3")){
            		holder.avatar.setImageDrawable(activity.getResources().getDrawable(R.drawable.group));
            	}else{
            		holder.avatar.setImageDrawable(activity.getResources().getDrawable(R.drawable.personal));
            	}
            }
            
            }
            holder.avatar.setTag(rowData);
            return convertView;

        }
}

package com.quaroro;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds comment entries to the profile's comment ListView. getView inflates the row layout once
 * per recycled view and caches its children in a ViewHolder tag. It fills the name, number,
 * comment text and date from the entry at that position, stripes alternate rows, and picks an
 * avatar: the entry's own image, the viewer's picture when the row is the viewer's, or a
 * placeholder. The items list is shared with the activity, while copiedItems is a snapshot taken
 * at construction that getView also indexes by position.
 */
class ProfileOther$TymeContactListViewAdapter extends BaseAdapter
{
	public List items = null;
	Context context;
	
	LayoutInflater inflater;
	final ProfileOther profile;
	public ProfileOther$TymeContactListViewAdapter(ProfileOther profileOther, Context context, List items)
	{
			profile = profileOther;
			this.context = context;
			this.items = items;
			this.inflater = LayoutInflater.from(this.context);
			// copiedItems is a separate list holding the same entries, so entries added to items
			// later do not appear in it; getView reads both lists at the same position.
			this.copiedItems = new ArrayList();
			this.copiedItems.addAll(items);
	}
        
    public CommentsAdapter getCommentAt(int position) {
     return (CommentsAdapter) items.get(position);
                }
        
        private ArrayList copiedItems;
        
       
        @Override
        public int getCount()
        {
                // The row count follows the shared items list, not the snapshot.
                return items.size();
        }

        @Override
        public Object getItem(int position)
        {
                return getCommentAt(position);
        }

        @Override
        public long getItemId(int position)
        {
                // Row ids are just positions, so an entry's id changes if the list order changes.
                return position;
        }
        
        /**
         * Empties only the snapshot; items and the row count are left unchanged.
         */
        public void clearthis()
		  {
        	copiedItems.clear();
		  }
        
       

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
        	
                //viewHolder object to improve performance
                ProfileOther$TymeContactListViewAdapter$ViewHolder viewHolder;
                
                // inflate new layout and setup viewHolder
                if (convertView == null)
                {
                	viewHolder = new ProfileOther$TymeContactListViewAdapter$ViewHolder(this);
                	// Passing parent with attachToRoot false gives the row the parent's layout
                	// parameters without adding it to the parent here.
                	convertView = inflater.inflate(R.layout.commentsrow, parent, false);
                	viewHolder.rowLayout = (RelativeLayout)convertView.findViewById(R.id.commentrowlayout);
                    viewHolder.avatar = (ImageView)convertView.findViewById(R.id.commentuserimage);
                	viewHolder.userNameView = (TextView)convertView.findViewById(R.id.commentusername);
                    viewHolder.dateView = (TextView)convertView.findViewById(R.id.commenttime);
                    viewHolder.commentView = (TextView)convertView.findViewById(R.id.commenttextview);
                    viewHolder.userNumberView = (TextView)convertView.findViewById(R.id.commentuserphone);
                    convertView.setTag(viewHolder);
                }
                
                else
                {
                	viewHolder = (ProfileOther$TymeContactListViewAdapter$ViewHolder) convertView.getTag();
                }
                
                viewHolder.userNameView.setText(((CommentsAdapter)items.get(position)).getUserName());
                viewHolder.userNumberView.setText(((CommentsAdapter)items.get(position)).getUserNumber());
                viewHolder.commentView.setText(((CommentsAdapter)items.get(position)).getUserComment());
                viewHolder.dateView.setText(((CommentsAdapter)items.get(position)).getUserDate());
                
                // The avatar and three of the text views are tagged with the entry from the
                // snapshot at this position.
                CommentsAdapter current = (CommentsAdapter) copiedItems.get(position);
                viewHolder.avatar.setTag(current); 
                viewHolder.userNameView.setTag(current); 
                viewHolder.commentView.setTag(current); 
                viewHolder.userNumberView.setTag(current); 
                current.getUserImage();
                
                String userImage = ((CommentsAdapter)items.get(position)).getUserImage();
                
                // Both branches set a colour because a recycled row keeps its old background: even
                // positions are white and odd ones light grey.
                if(position%2 == 0)
                {
                viewHolder.rowLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }
                
                else
                {
                viewHolder.rowLayout.setBackgroundColor(Color.parseColor("#e0e0e0"));	
                }
                
                // A null image throws on equals, the exception is caught and the value stays null,
                // so both null and empty strings reach the checks below as null.
                try
                {
                if(userImage.equals(""))
                {
                userImage = null;
                }
                }
                
                catch(Exception e)
                {
                
                }
                
                if(userImage != null)
                {
                profile.loadBitmap(userImage, viewHolder.avatar);
                }
                
                else if(profile.myNumber.equals(((CommentsAdapter)items.get(position)).getUserName()))
                {
                viewHolder.userNameView.setText("You");
                	
                	if(profile.picture != null)
    				{
                		
    				if("NoImage".equals(profile.picture))
    				{
        			viewHolder.avatar.setImageResource(R.drawable.noimage);
    				}
    				
    				else
    				{
    					profile.loadBitmap(profile.picture, viewHolder.avatar);
        			
    				}

    				}
    				
    				else
    				{
        			viewHolder.avatar.setImageResource(R.drawable.noimage);
    				}
            		
                	
                }
                
                else
                {
                // Setting the placeholder here also clears an avatar left over on a recycled row.
                viewHolder.avatar.setImageResource(R.drawable.noimage);
                }

                return convertView;
        }    
       
      }

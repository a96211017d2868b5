/*
 * Feeds contact rows to a list, where each row shows a status, a name, a number, a check box and
 * an avatar built from an image string with rounded corners. The adapter holds the caller's list
 * and reads the activity's checkedStates by row position. When it draws a checked row, it adds
 * that row's hash tag to the activity's hashTags. filter rebuilds the list in place from a
 * snapshot taken at construction, then asks the list view to redraw.
 */
package com.quaroro;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class OnlineCheck$TymeContactListViewAdapter extends BaseAdapter
{
	final OnlineCheck activity;
	Context context;
	/**
	 * This is the caller's list itself, not a copy: filter clears and refills it, so the caller's
	 * list holds the filtered rows too.
	 */
	public List items = null;
	LayoutInflater inflater;

	/**
	 * Snapshot of every row taken at construction; filter always rebuilds from it, so rows dropped
	 * by one search come back on the next.
	 */
	private ArrayList allItems;

	
	public OnlineCheck$TymeContactListViewAdapter(OnlineCheck activity, Context context, List items) {
		super();
		this.activity = activity;
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
		this.allItems = new ArrayList();
		this.allItems.addAll(items);	
	}
	
	/**
	 * <p>Round the corners of the source bitmap by the amount of radius.</p>
	 *
	 * @param source
	 * @return Bitmap
	 */
	public Bitmap roundCorners(Bitmap source) {        
		// Draws an opaque rounded rectangle on a transparent bitmap of the same size, then draws
		// the source with SRC_IN so that source pixels survive only inside that rectangle; a 48x48
		// source gives a 48x48 result whose corners outside the fixed 6-pixel radius are
		// transparent.
		final int width = source.getWidth();
		final int height = source.getHeight();
		final int radius = 6;

		// Create an empty bitmap same size as your source
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(output);

		Paint paint = new Paint();

		// Create a rectangle that defines the corners
		Rect rect = new Rect(0, 0, width, height);
		RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);

		// Paint a solid color to create the rounding effect
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, radius, radius, paint);

		// Source image will be drawn on top of the rounding
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, rect, rect, paint);

		return output;
	}
	
	public SubscribeListItemData getItemAt(int position) {
		return (SubscribeListItemData) items.get(position);
	}	
	
	public void filter(String charText) {
		// Matching is a case-insensitive substring test in the default locale: with names Ann, Dan
		// and Bob, the text "AN" becomes "an" and keeps Ann and Dan, while empty text restores
		// every row.
		charText = charText.toLowerCase(Locale.getDefault());
		items.clear();
		if (charText.length() == 0) {
			items.addAll(allItems);
		} 
		else {
			for (Object item : allItems) {
				SubscribeListItemData data = (SubscribeListItemData)item;

				if (data.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
					items.add(data);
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
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row's position in the current, possibly filtered, list, so the same
		// contact can get another id after filter.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		OnlineCheck$TymeContactListViewAdapter$ViewHolder holder;
		
		// Only a new row is inflated and searched for its views; a recycled row brings its holder
		// back through its tag.
		if (convertView == null) {  
			holder = new OnlineCheck$TymeContactListViewAdapter$ViewHolder(this);
			convertView = inflater.inflate(R.layout.oncheckcontactitem, null);

			holder.statusView = (TextView) convertView.findViewById(R.id.online);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.numberView = (TextView) convertView.findViewById(R.id.Number);
			holder.imageTextView = (TextView) convertView.findViewById(R.id.Image);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkfornotification);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.Picture);

			convertView.setTag(holder);          
		} 
		else {    
			holder = (OnlineCheck$TymeContactListViewAdapter$ViewHolder) convertView.getTag();    
		}

		// A new listener bound to this position replaces the one left from the row's last use
		// before setChecked runs below, so the check change made while refilling goes to this
		// position's listener.
		holder.checkBox.setOnCheckedChangeListener(new OnlineCheckContactCheckListener(this, position));
		holder.statusView.setText(((SubscribeListItemData) items.get(position)).getStatus());

		try{
			String name = ((SubscribeListItemData) items.get(position)).getName();
			// An empty string is contained in every string, so any non-null name is shown
			// uppercased; a null name throws here and the catch shows it as is.
			if(name.contains("")){
				name = name.toUpperCase();
			}
			
			holder.nameView.setText(name);
		} catch (Exception ex){
			holder.nameView.setText(((SubscribeListItemData) items.get(position)).getName());
		}

		holder.numberView.setText(((SubscribeListItemData) items.get(position)).getNumber());
		holder.imageTextView.setText(((SubscribeListItemData) items.get(position)).getImage());
		// checkedStates is indexed by the row's position in items, one Boolean per row in the
		// order the activity built them.
		holder.checkBox.setChecked((Boolean) activity.checkedStates.get(position));
		holder.checkBox.setTag(((SubscribeListItemData) items.get(position)).getNumber());                
		// Drawing a checked row adds its hash tag to the activity's hashTags, skipping one that is
		// already there.
		if ((Boolean) activity.checkedStates.get(position)){ // means the check is true
			holder.checkBox.setChecked(true);
			String hashTag = ((SubscribeListItemData) items.get(position)).getHashTagId();
			if (! activity.hashTags.contains(hashTag))
				activity.hashTags.add(hashTag);
		}

		SubscribeListItemData cachedListData = (SubscribeListItemData) items.get(position); 
		holder.statusView.setTag(cachedListData);
		holder.nameView.setTag(cachedListData);
		holder.numberView.setTag(cachedListData);
		cachedListData.getImage();

		String contentImage = ((SubscribeListItemData) items.get(position)).getImage();
		 // Null and empty image text both end as null: equals on null throws and the catch leaves
		 // it null, and either case shows the default contact picture.
		 try {
		    if(contentImage.equals("")) contentImage = null;
		 }catch(Exception e) {}

		 if (contentImage != null) {
		    byte[] decodedString = Base64Utility.decode(contentImage, 0);
		    Bitmap bmp = BitmapFactory.decodeByteArray(decodedString,0, decodedString.length) ;
		    Resources res = context.getResources();                                                                         
		        // If rounding throws, the decoded bitmap is shown with square corners.
		        try{                                                                                                            
		             bmp = roundCorners(bmp);
		        } catch (Exception ex){}    

		        BitmapDrawable drawable = new BitmapDrawable(res, bmp);
		        holder.avatarView.setImageDrawable(drawable);
		    }else{
		        holder.avatarView.setImageResource(R.drawable.imagecontact);
		    }

		holder.avatarView.setTag(cachedListData);
		return convertView;
	}
}

/*
 * Feeds SubscribeListItemData rows into a list. filter narrows the shown rows by name, and getView
 * binds each row's text, avatar and checkbox. items is the very list passed to the constructor and
 * is what gets displayed, while allItems is a copy of its contents taken at construction, so every
 * filter starts from that original set. Checkbox state comes from the owning Subscribe's
 * checkedStates by row position, and checked rows add their hashtag id to Subscribe's
 * selectedHashTagIds.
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

class Subscribe$TymeContactListViewAdapter extends BaseAdapter {
  Context context;
  
  LayoutInflater inflater;
  
  public List items = null;
  
  /**
   * Snapshot of the rows at construction; filter rebuilds items from it, so rows added to items
   * later are dropped on the next filter call.
   */
  private ArrayList allItems;
  
  final Subscribe subscribe;
  
  /**
   * Returns a new ARGB bitmap of the same size in which only pixels inside a rounded rectangle of
   * 6-pixel corner radius keep the source, leaving the corners transparent; a 100x100 source gives
   * a 100x100 result with clipped corners.
   */
  public Bitmap roundCorners(Bitmap src) {
    Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    Paint paint = new Paint();
    Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
    RectF rectF = new RectF(rect);
    paint.setAntiAlias(true);
    canvas.drawARGB(0, 0, 0, 0);
    paint.setColor(-12434878);
    float cornerRadius = 6.0F;
    canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
    // SRC_IN keeps source pixels only where the rounded shape was drawn, so the shape's own color
    // never shows, only its coverage.
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    canvas.drawBitmap(src, rect, rect, paint);
    return bitmap;
  }
  
  public Subscribe$TymeContactListViewAdapter(Subscribe subscribe, Context context, List items) {
    this.subscribe = subscribe;
    this.context = context;
    this.items = items;
    this.inflater = LayoutInflater.from(this.context);
    this.allItems = new ArrayList();
    this.allItems.addAll(items);
  }
  
  public SubscribeListItemData getItemAt(int position) {
    return (SubscribeListItemData)this.items.get(position);
  }
  
  /**
   * Matches case-insensitively in the default locale; an empty query restores every original row,
   * otherwise a row stays when its name contains the query, e.g. "rou" keeps a row named "Bus
   * Route". A null query throws before the list is touched.
   */
  public void filter(String charText) {
    charText = charText.toLowerCase(Locale.getDefault());
    this.items.clear();
    if (charText.length() == 0) {
      this.items.addAll(this.allItems);
    } else {
      for (SubscribeListItemData subscribeListItemData : (ArrayList<SubscribeListItemData>)this.allItems) {
        if (subscribeListItemData.getName().toLowerCase(Locale.getDefault()).contains(charText))
          this.items.add(subscribeListItemData); 
      } 
    } 
    notifyDataSetChanged();
  }
  
  public int getCount() {
    return this.items.size();
  }
  
  public Object getItem(int position) {
    return getItemAt(position);
  }
  
  public long getItemId(int position) {
    return position;
  }
  
  public View getView(final int position, View convertView, ViewGroup parent) {
    Subscribe$TymeContactListViewAdapter$ViewHolder holder;
    if (convertView == null) {
      holder = new Subscribe$TymeContactListViewAdapter$ViewHolder(this);
      convertView = this.inflater.inflate(R.layout.subscribe_row, null);
      holder.statusView = (TextView)convertView.findViewById(R.id.status2);
      holder.nameView = (TextView)convertView.findViewById(R.id.name2);
      holder.numberView = (TextView)convertView.findViewById(R.id.number2);
      holder.imageDataView = (TextView)convertView.findViewById(R.id.imagetext);
      holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkBoxsubscribe);
      holder.avatarView = (ImageView)convertView.findViewById(R.id.tymecontactimage);
      convertView.setTag(holder);
    } else {
      holder = (Subscribe$TymeContactListViewAdapter$ViewHolder)convertView.getTag();
    } 
    // A fresh listener is set every time because a recycled checkbox still carries the listener
    // for its previous position.
    holder.checkBox.setOnCheckedChangeListener(new SubscribeCheckListener(this, position));
    holder.statusView.setText(((SubscribeListItemData)this.items.get(position)).getStatus());
    try {
      String name = ((SubscribeListItemData)this.items.get(position)).getName();
      if (name.contains(""))
        name = name.toUpperCase(); 
      holder.nameView.setText(name);
    } catch (Exception exception) {
      holder.nameView.setText(((SubscribeListItemData)this.items.get(position)).getName());
    } 
    holder.numberView.setText(((SubscribeListItemData)this.items.get(position)).getNumber());
    holder.imageDataView.setText(((SubscribeListItemData)this.items.get(position)).getImage());
    // checkedStates is indexed by displayed row position and needs an entry for each one, or get
    // throws.
    holder.checkBox.setChecked(((Boolean)this.subscribe.checkedStates.get(position)).booleanValue());
    if (((Boolean)this.subscribe.checkedStates.get(position)).booleanValue()) {
      holder.checkBox.setChecked(true);
      String hashTagId = ((SubscribeListItemData)this.items.get(position)).getHashTagId();
      // The contains check keeps each hashtag id at most once even though getView runs repeatedly
      // for the same row.
      if (!this.subscribe.selectedHashTagIds.contains(hashTagId))
        this.subscribe.selectedHashTagIds.add(hashTagId); 
    } 
    SubscribeListItemData subscribeListItemData = (SubscribeListItemData)this.items.get(position);
    holder.statusView.setTag(subscribeListItemData);
    holder.nameView.setTag(subscribeListItemData);
    holder.numberView.setTag(subscribeListItemData);
    subscribeListItemData.getImage();
    String imageData = ((SubscribeListItemData)this.items.get(position)).getImage();
    // A null image makes equals throw, which is caught and leaves imageData null, so both null and
    // empty strings show the default icon.
    try {
      if (imageData.equals(""))
        imageData = null; 
    } catch (Exception exception) {}
    if (imageData != null) {
      // image is stored as a Base64 string
      byte[] imageBytes = Base64Utility.decode(imageData, 0);
      Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
      Resources resources = this.context.getResources();
      // If rounding throws, the unrounded decoded bitmap is shown instead.
      try {
        bitmap = roundCorners(bitmap);
      } catch (Exception exception) {}
      BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
      holder.avatarView.setImageDrawable(drawable);
    } else {
      holder.avatarView.setImageResource(R.drawable.bus_icon);
    } 
    holder.avatarView.setTag(subscribeListItemData);
    return convertView;
  }
}

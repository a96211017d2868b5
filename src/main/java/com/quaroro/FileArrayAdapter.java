package com.quaroro;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * An Implementation class for ArrayAdapter for files and folders in the storage
 * 
 */
public class FileArrayAdapter extends ArrayAdapter {
  
  private Context context;
  private int layoutId;
  private List items;
  
  /**
   * Constructs a new instance of <code>FileArrayAdapter</code>
   * 
   * @param context The context used to inflate this adapter
   * @param textViewResourceId The id of a layout
   * @param items The items holder
   */
  public FileArrayAdapter(Context context, int textViewResourceId, List items){
    super(context, textViewResourceId, items);
    this.context = context;
    this.layoutId = textViewResourceId;
    this.items = items;
  }
  
  /**
   * A getter method used to fetch a file / folder item
   * 
   * @param position The position of the item
   * @return item The item which implements <code>Item</code> holds data
   */
  public Item getFileItem(int position) {
    return ((Item)items.get(position));
  }
  
  @Override
  public Object getItem(int position) {
          return getFileItem(position);
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent){
    View view = convertView;
    if(view == null){
      LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      view = inflater.inflate(this.layoutId, null);
    }
    final Item item = (Item) items.get(position);
    if(item != null){
      TextView textViewName = (TextView) view.findViewById(R.id.item_name);
      TextView textViewData = (TextView) view.findViewById(R.id.item_date);
      TextView textViewDate = (TextView) view.findViewById(R.id.item_time);
      ImageView imageView = (ImageView) view.findViewById(R.id.item_icon);
      
      // Gets the appropriate icon for the file
      String uri = "drawable/" + item.getImage();
      int imageResource = this.context.getResources().getIdentifier(uri, null, this.context.getPackageName());
      Drawable image = this.context.getResources().getDrawable(imageResource);
      imageView.setImageDrawable(image);
      
      if(textViewName != null)
        textViewName.setText(item.getName());
      if(textViewData != null)
        textViewData.setText(item.getData());
      if(textViewDate != null)
        textViewDate.setText(item.getDate());
    }
    return view;
  }

}

package com.quaroro;

import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An implementation class for ViewHolder pattern
 * 
 *
 */
public class Elma$ShopitemListViewAdapter$ViewHolder {
  
  /**
   * The check-box that marks the shopping item as checked
   */
  CheckBox checkBox;
  /**
   * Used to show the shopping item's name, price and quantity
   */
  TextView itemName, priceText, quantityText;
  /**
   * Used to group similar view
   */
  LinearLayout quantityLayout;
  /**
   * The row's add button
   */
  ImageButton addButton;
  /**
   * The row's remove button
   */
  ImageButton removeButton;
  final Elma$ShopitemListViewAdapter adapter;
  
  
  public Elma$ShopitemListViewAdapter$ViewHolder (Elma$ShopitemListViewAdapter adapter){
    this.adapter = adapter;
  }
  

}

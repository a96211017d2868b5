/*
 * Backs a shopping list view in which each row shows one ShoppingListItemData's name, price and
 * quantity, with a check box and plus and minus buttons. The buttons' listeners get the adapter,
 * the row's holder and its position. Rows are built once, their child views cached in a ViewHolder
 * set as the view's tag, and rebound on each getView call. Check state comes from the owning Elma
 * activity's checkedStates by position, and a checked row is also recorded once in the activity's
 * selectedIds and cartItems. filter narrows the visible list by a case-insensitive name match
 * against a copy taken at construction.
 */
package com.quaroro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * An Implementation class for ListView adapter which holds shopping items'
 * views if checked cleared or not
 * 
 */
class Elma$ShopitemListViewAdapter extends BaseAdapter {

        Context context;
        LayoutInflater inflater;
        /**
         * This is the list passed to the constructor itself, not a copy, so filter clears and
         * refills the caller's list too.
         */
        public List<ShoppingListItemData> items = null;
        /**
         * Snapshot of the items at construction; filter always rebuilds from this, so entries
         * added to the list later are not part of it.
         */
        private ArrayList<ShoppingListItemData> allItems;
        double total=0, quantity=0;
        /**
         * Owning activity; rows read its checkedStates and write its selectedIds and cartItems.
         */
        final Elma elma;

        /**
         * Constructs a new instance of <code>Elma$ShopitemListViewAdapter</code>
         * 
         * @param elma
         *            The owning activity
         * @param context
         *            The context used to inflate this adapter
         * @param items
         *            The items holder
         */
        public Elma$ShopitemListViewAdapter(Elma elma,
                        Context context, List<ShoppingListItemData> items) {
                this.elma = elma;
                this.context = context;
                this.items = items;
                inflater = LayoutInflater.from(this.context);
                this.allItems = new ArrayList<ShoppingListItemData>();
                allItems.addAll(items);
        }

        /**
         * A getter method used to fetch a shopping list item
         * 
         * @param position
         *            The position of the item
         * @return item
         *            The item which implements ShoppingListItemData class
         */
        public ShoppingListItemData getShoppingItem(int position) {
                return (ShoppingListItemData) items.get(position);
        }
        
        /**
         * Lower-cases the query with the default locale and keeps items whose getitem() contains
         * it, e.g. "mil" keeps "Milk"; an empty query restores every item.
         */
        public void filter(String query) {
                query = query.toLowerCase(Locale.getDefault());
                // Cleared first since the same list is refilled in place.
                items.clear();
                
                if(query.length() == 0) {
                        items.addAll(allItems);
                }
                else {
                        for(ShoppingListItemData item:allItems) {
                                if(((ShoppingListItemData)item).getitem().toLowerCase(Locale.getDefault()).contains(query))
                                         items.add(item);
                        }
                }
                // Tells the list view to redraw with the new contents.
                notifyDataSetChanged();
        }

        @Override
        public int getCount() {
                return items.size();
        }

        @Override
        public Object getItem(int position) {
                return getShoppingItem(position);
        }

        @Override
        public long getItemId(int position) {
                // The id is the position, so ids shift whenever filter changes the list.
                return position;
        }

        /**
         * Creates a view for each item in the items
         * 
         * @param position
         *            The position of the item
         * @param convertView
         *            The view to reuse, or null
         * @param parent
         *            The parent view group
         * @return view
         */
        @Override
        public View getView(final int position, View convertView,
                        ViewGroup parent) {
                // A ViewHolder pattern is implemented here
                ShopItemCheckListener shopItemCheckListener;
                ShopItemDecrementListener shopItemDecrementListener;
                ShopItemIncrementListener shopItemIncrementListener;
              
                Elma$ShopitemListViewAdapter$ViewHolder holder;
                // No recycled row: inflate one and cache its child views so later calls skip
                // findViewById.
                if (convertView == null) {
                  holder = new Elma$ShopitemListViewAdapter$ViewHolder(Elma$ShopitemListViewAdapter.this);
                  
                  // Inflating a layout
                  convertView = inflater.inflate(R.layout.shopping_list_row, null);
                  
                        // Finding view ids
                        holder.itemName = (TextView) convertView.findViewById(R.id.shopping_list_item_name);
                        holder.priceText = (TextView) convertView.findViewById(R.id.shopping_list_item_price);
                        holder.quantityText = (TextView) convertView.findViewById(R.id.shopping_list_item_quantity);
                        holder.checkBox = (CheckBox) convertView.findViewById(R.id.shopping_list_item_check_box);
                        holder.quantityLayout = (LinearLayout) convertView.findViewById(R.id.shopping_list_item_container);
                        holder.addButton = (ImageButton) convertView.findViewById(R.id.shopping_list_item_add);
                        holder.removeButton = (ImageButton) convertView.findViewById(R.id.shopping_list_item_remove);

                  // Storing the holder on the view
                  convertView.setTag(holder);
                } else {
                  // A recycled row carries its holder from setTag.
                  holder = (Elma$ShopitemListViewAdapter$ViewHolder) convertView.getTag();
                }
                
                // Listeners are recreated on each bind because a recycled row's holder may have
                // served a different position.
                shopItemCheckListener = new ShopItemCheckListener(this, position, holder);
                holder.checkBox.setOnCheckedChangeListener(shopItemCheckListener);
                
                holder.itemName.setText(((ShoppingListItemData) items.get(position))
                                             .getitem());
                holder.priceText.setText(((ShoppingListItemData) items.get(position))
                                             .getPrice());
                holder.quantityText.setText(((ShoppingListItemData) items
                        .get(position)).getQuantity());
                // This runs after the new check listener is attached, so if the recycled box
                // changes state the listener fires for this row's position.
                holder.checkBox.setChecked(((Boolean) elma.checkedStates
                                                    .get(position))
                                                    .booleanValue());
                holder.checkBox.setTag(((ShoppingListItemData) items.get(position))
                                                    .getitem());
                // For a checked row, add its hash tag id to the cart once: the contains check
                // keeps repeated binds from re-adding it, and the entry starts at quantity "1"
                // with the price text just shown.
                if (((Boolean) elma.checkedStates.get(
                                                    position)).booleanValue()) {
                                    holder.checkBox.setChecked(true);
                                    String tag = ((ShoppingListItemData) items.get(position)).getHashTagId();

                                    if (!elma.selectedIds.contains(tag)) {
                                            elma.selectedIds.add(tag);
                                            elma.cartItems.put(tag, new ShoppingItems(tag, holder.priceText
                                                            .getText().toString(), "1"));
                                    }
                }
                shopItemDecrementListener = new ShopItemDecrementListener(this, holder, position);
                holder.removeButton.setOnClickListener(shopItemDecrementListener);
                shopItemIncrementListener = new ShopItemIncrementListener(this, holder, position);
                holder.addButton.setOnClickListener(shopItemIncrementListener);

                ShoppingListItemData item = (ShoppingListItemData)items.get(position);
                // The row's text views carry the item as tag so code holding only the view can
                // reach the data.
                holder.itemName.setTag(item);
                holder.priceText.setTag(item);
                holder.quantityText.setTag(item);
                
                return convertView;
        }
        
}

/*
 * Raises a shop row's quantity by one, adds one unit's price to the running total and writes the
 * new quantity into the row's cart entry.
 */
package com.quaroro;

import android.view.View;

class ShopItemIncrementListener implements View.OnClickListener {
    final Elma$ShopitemListViewAdapter adapter;
    final Elma$ShopitemListViewAdapter$ViewHolder holder;
    final int position;

    ShopItemIncrementListener(Elma$ShopitemListViewAdapter adapter, Elma$ShopitemListViewAdapter$ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    public void onClick(View arg0) {

        // The adapter's shared quantity field is reloaded from this row's text first, then
        // incremented.
        adapter.quantity = Double.parseDouble(holder.quantityText.getText().toString());
        adapter.quantity = adapter.quantity + 1;
        // The display uses the integer part while the cart gets the double text; for example, 2
        // becomes 3 on screen and "3.0" in cartItems.
        holder.quantityText.setText("" + (int) adapter.quantity);

        double itemPrice = Double.parseDouble(holder.priceText.getText().toString().replace(",", ""));
        adapter.total = adapter.total + itemPrice;
        adapter.elma.totalText.setText("Total " + String.format("%.2f", adapter.total));
        String codeId = adapter.items.get(position).getHashTagId();
        // The row must already be checked, since cartItems gets an entry for an id only when its
        // box is checked.
        adapter.elma.cartItems.get(codeId).setQuantity(adapter.quantity + "");

    }
}

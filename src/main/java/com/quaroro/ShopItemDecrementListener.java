/*
 * Lowers a shop row's quantity by one, taking one unit's price off the running total and updating
 * the cart entry. At quantity 1 or below, the row's box is unchecked instead and its cart entry
 * removed.
 */
package com.quaroro;

import android.view.View;

class ShopItemDecrementListener implements View.OnClickListener {
    final Elma$ShopitemListViewAdapter adapter;
    final Elma$ShopitemListViewAdapter$ViewHolder holder;
    final int position;

    ShopItemDecrementListener(Elma$ShopitemListViewAdapter adapter, Elma$ShopitemListViewAdapter$ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    public void onClick(View arg0) {
        // The adapter's shared quantity field is reloaded from this row's text, so it reflects the
        // row last touched.
        adapter.quantity = Double.parseDouble(holder.quantityText.getText().toString());

        double itemPrice = Double.parseDouble(holder.priceText.getText().toString().replace(",", "").replace(",", ""));
        String codeId = adapter.items.get(position).getHashTagId();

        // Below 2, the quantity is not dropped to zero; unchecking the box ends the selection
        // instead.
        if (adapter.quantity <= 1) {
            holder.checkBox.setChecked(false);
            adapter.elma.cartItems.remove(codeId);
        } else {
            // For example, quantity 3 at 12.50 subtracts 12.50 and shows 2, while the cart entry
            // stores "2.0" because the double is concatenated directly.
            adapter.total = adapter.total - itemPrice;
            adapter.quantity = adapter.quantity - 1;
            holder.quantityText.setText("" + (int) adapter.quantity);
            adapter.elma.cartItems.get(codeId).setQuantity("" + adapter.quantity);
            adapter.elma.totalText.setText("Total " + String.format("%.2f", adapter.total));
        }
    }
}

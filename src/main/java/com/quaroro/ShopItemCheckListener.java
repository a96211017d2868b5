/*
 * Keeps a shop row's check box in step with the activity's selection, cart and running total.
 * Checking adds the item's hash tag id to selectedIds, adds one unit's price to adapter.total,
 * creates a cart entry with quantity 1, enables submit and shows the quantity controls. Unchecking
 * reverses this: it subtracts price times the shown quantity, resets the quantity to 1 and hides
 * the controls.
 */
package com.quaroro;

import android.view.View;
import android.widget.CompoundButton;

class ShopItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    final Elma$ShopitemListViewAdapter adapter;
    final int position;
    final Elma$ShopitemListViewAdapter$ViewHolder holder;

    ShopItemCheckListener(Elma$ShopitemListViewAdapter adapter, int position, Elma$ShopitemListViewAdapter$ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Any exception, such as an unparsable price, is swallowed, and the updates that already
        // ran are kept.
        try {

            // The id keys both selectedIds and cartItems, so repeat events for an id already in or
            // out change nothing.
            String codeId = adapter.items.get(position).getHashTagId();
            String itemPrice = "";
            if (isChecked) {
                // checkedStates is set even when the id was already selected, so the remembered
                // row state follows the box.
                adapter.elma.checkedStates.set(position, true);
                if (!adapter.elma.selectedIds.contains(codeId)) {
                    adapter.elma.selectedIds.add(codeId);
                    itemPrice = holder.priceText.getText().toString();
                    // Commas are stripped before parsing; for example, 1,250.50 becomes 1250.5.
                    double itemprice = Double.parseDouble(itemPrice.replace(",", ""));
                    // A fresh selection counts one unit; the increment and decrement listeners
                    // adjust the total for further units.
                    adapter.total = adapter.total + itemprice;

                    adapter.elma.totalText.setText("Total " + String.format("%.2f", adapter.total));
                    // The cart entry starts at quantity "1" with the price text as displayed.
                    adapter.elma.cartItems.put(codeId, new ShoppingItems(codeId, itemPrice, "1"));
                }
                if (!adapter.elma.submitButton.isEnabled()) {
                    adapter.elma.submitButton.setEnabled(true);
                }

                if (holder.quantityLayout.getVisibility() == View.INVISIBLE) {
                    holder.quantityLayout.setVisibility(View.VISIBLE);
                }

            } else {
                adapter.elma.checkedStates.set(position, false);
                if (adapter.elma.selectedIds.contains(codeId)) {
                    adapter.elma.selectedIds.remove(codeId);
                    itemPrice = holder.priceText.getText().toString();
                    // Removes price times quantity; for example, 12.50 at quantity 3 takes 37.50
                    // off. The total is floored at 0.0, so the label never shows a negative
                    // amount.
                    double itemprice = Double.parseDouble(itemPrice.replace(",", "").replace(",", ""));
                    double currentQuantity = Double.parseDouble(holder.quantityText.getText().toString());
                    double total = itemprice * currentQuantity;
                    adapter.total = adapter.total - total;
                    if (adapter.total < 0.0) {
                        adapter.total = 0.0;
                    }
                    adapter.elma.totalText.setText("Total " + String.format("%.2f", adapter.total));
                    adapter.elma.cartItems.remove(codeId);

                }
                // Submit is disabled only once no ids remain selected.
                if (adapter.elma.submitButton.isEnabled()) {
                    if (adapter.elma.selectedIds.size() <= 0) {
                        adapter.elma.submitButton.setEnabled(false);
                    }
                }
                if (holder.quantityLayout.getVisibility() == View.VISIBLE) {
                    // Reset to 1 so that a later re-check, which counts one unit, matches the
                    // shown quantity.
                    holder.quantityText.setText("1");
                    holder.quantityLayout.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
        }
    }
}

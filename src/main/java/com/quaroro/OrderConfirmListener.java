/*
 * Handles the order summary's Yes button: builds one colon-delimited order string from every cart
 * item and the stored orderTotal, sends it through sendRequest, then cancels the dialog.
 */
package com.quaroro;

import android.content.DialogInterface;

class OrderConfirmListener implements DialogInterface.OnClickListener {
    final ShowOrderSummaryListener parent;

    OrderConfirmListener(ShowOrderSummaryListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String qArray = "";
        String pArray = "";
        String itemArray = "";
        for (ShoppingItems shoppingItems : parent.activity.cartItems.values()) {
            // Values are prepended, so items A then B give "B,A," with a trailing comma; "2.0"
            // becomes "2" and "1,200" becomes "1200".
            qArray = shoppingItems.getQuantity().replace(".0", "") + "," + qArray;
            pArray = shoppingItems.getPrice().replace(",", "") + "," + pArray;
            itemArray = shoppingItems.getitem() + "," + itemArray;
        }
        parent.activity.orderRequest = parent.activity.requestPrefix + ":ITEM:" + itemArray + ":PRICE:" + pArray + ":QUANTITY:" + qArray + ":TOTAL:" + parent.activity.orderTotal + ":";
        parent.activity.sendRequest(parent.activity.orderRequest, "");
        dialogInterface.cancel();
    }
}
